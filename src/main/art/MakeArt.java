/*
 * Writes the plug-in's placeholder art for the controls whose only content is a picture: one solid shape each (a
 * rounded box, a circle or a plain square) with a short word of the app's language on it, so that a button says what
 * it does; a control's states (pressed, selected, followed) differ by colour. Also the plain fills that lie under
 * text (no word there). Nothing is drawn or fetched beyond that.
 *
 *     java src/main/art/MakeArt.java [font.ttf|font.ttc]     (from the project root)
 *
 * The words are set in a CJK font that the machine has: the given file, else Noto Sans CJK Bold from Robolectric's
 * nativeruntime-dist-compat jar in ~/.m2 (the tests' graphics use it too). The font is not copied into the project.
 * Output: src/main/res/drawable-xhdpi/NAME.png (xhdpi, 2 px a dp; the rice group's join card at half that, its view
 * scales it up), 16-colour palette PNGs of a few hundred bytes each.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;

public class MakeArt {
    static final String OUT = "src/main/res/drawable-xhdpi";

    // name, width, height (px), shape (R rounded box, O circle, S square), fill, word colour, word
    static final String[] ART = {
        // the floating publish button (home, navigation pages, rice group)
        "publish_btn 96 96 O 2A62D6 FFFFFF 发布",
        "publish_btn_pressed 96 96 O 1D4AAB FFFFFF 发布",
        // follow buttons: 关注 blue, 已关注 grey (author card, author page bar, article page bar)
        "author_icon_add 144 60 R 2A62D6 FFFFFF 关注",
        "author_icon_add_pressed 144 60 R 1D4AAB FFFFFF 关注",
        "author_icon_correct 144 60 R DDDDDD 444444 已关注",
        "author_icon_correct_pressed 144 60 R BBBBBB 333333 已关注",
        "author_icon_add_ceiling 120 52 R 2A62D6 FFFFFF 关注",
        "author_icon_correct_celling 120 52 R DDDDDD 444444 已关注",
        "nav_icon_unfollow 80 48 R 2A62D6 FFFFFF 关注",
        "nav_icon_unfollow_pressed 80 48 R 1D4AAB FFFFFF 关注",
        "nav_icon_follow 80 48 R DDDDDD 444444 已关注",
        "nav_icon_follow_pressed 80 48 R BBBBBB 333333 已关注",
        // navigation bars: dark boxes on light bars, white ones (_w, _white) on dark or see-through bars
        "nav_icon_back 48 48 R 37474F FFFFFF 返回",
        "nav_icon_back_white 48 48 R FFFFFF 37474F 返回",
        "top_icon_back 48 48 R 37474F FFFFFF 返回",
        "top_icon_back_pressed 48 48 R 1F292E FFFFFF 返回",
        "top_icon_back_white 48 48 R FFFFFF 37474F 返回",
        "nav_icon_close 48 48 R 5D4037 FFFFFF 关闭",
        "nav_icon_close_w 48 48 R FFFFFF 5D4037 关闭",
        "articleplatform_icon_share 48 48 R 17804F FFFFFF 分享",
        "articleplatform_icon_share_pressed 48 48 R 0F5E3A FFFFFF 分享",
        "articleplatform_icon_share_w 48 48 R FFFFFF 17804F 分享",
        "articleplatform_icon_more 48 48 R 6A4FB6 FFFFFF 更多",
        "articleplatform_icon_more_w 48 48 R FFFFFF 6A4FB6 更多",
        "articleplatform_icon_refresh 48 48 R 00838F FFFFFF 刷新",
        "ricegroup_icon_square_default 48 48 R FFFFFF AD1457 广场",
        "ricegroup_icon_square_suction_top 48 48 R AD1457 FFFFFF 广场",
        // bottom comment bar; its white (_w) icons over the picture viewer
        "icon_comment 48 48 R 2A62D6 FFFFFF 评论",
        "icon_comment_w 48 48 R FFFFFF 2A62D6 评论",
        "icon_comment_w_pressed 48 48 R BBBBBB 222222 评论",
        "icon_favorite_normal 48 48 R 757575 FFFFFF 收藏",
        "icon_favorite_selected 48 48 R FFB400 222222 收藏",
        "icon_share_white 48 48 R FFFFFF 17804F 分享",
        "icon_share_white_pressed 48 48 R BBBBBB 222222 分享",
        "icon_more_w 48 48 R FFFFFF 6A4FB6 更多",
        "icon_more_w_pressed 48 48 R BBBBBB 222222 更多",
        "icon_download_w 48 48 R FFFFFF 00796B 下载",
        "icon_download_w_pressed 48 48 R BBBBBB 222222 下载",
        "icon_hand_p 48 48 R 757575 FFFFFF 点赞",
        "icon_hand_press 48 48 R D32F2F FFFFFF 点赞",
        "btn_icon_approval 48 48 R 757575 FFFFFF 赞",
        "btn_icon_approvaled 48 48 R D32F2F FFFFFF 赞",
        // picture viewer and article page
        "icon_look_big_pic_delete 48 48 R D32F2F FFFFFF 删除",
        "icon_article_arrow_down 48 48 R FFFFFF 222222 收起",
        "icon_article_arrow_up 48 48 R FFE082 222222 展开",
        "icon_back_to_top 88 88 O 555555 FFFFFF 顶部",
        // camera
        "icon_camera_flash 48 48 R FFB400 222222 闪光",
        "icon_camera_switch 48 48 R FFFFFF 222222 切换",
        "icon_record_delete 80 80 R D32F2F FFFFFF 删除",
        "icon_video_record 48 48 O C62828 FFFFFF 录制",
        "icon_video_recording 48 48 R 5F6368 FFFFFF 停止",
        // search box, players, publishing
        "icon_search_clear 48 48 O BBBBBB 222222 清除",
        "icon_fullscreen 40 40 R FFFFFF 222222 全屏",
        "icon_play 48 48 O FFFFFF 222222 播放",
        "icon_replay 48 48 O FFE082 222222 重播",
        "article_bar_btn_icon_phiz 48 48 R FFB400 222222 表情",
        "article_bar_btn_icon_keyboard 48 48 R 757575 FFFFFF 键盘",
        "bar_btn_icon_keyboard_up 48 48 R 757575 FFFFFF 键盘",
        "bar_btn_icon_keyboard_up_pressed 48 48 R 505050 FFFFFF 键盘",
        "bar_btn_icon_pulldown 48 48 R 37474F FFFFFF 收起",
        "publish_icon_camera 48 48 R 2A62D6 FFFFFF 拍照",
        "publish_icon_album 48 48 R 17804F FFFFFF 相册",
        "publish_icon_topic 48 48 R 7B4FE0 FFFFFF 话题",
        "publish_icon_flag 48 48 R FF8A00 222222 活动",
        "rice_group_join_card 280 160 R 2A62D6 FFFFFF 加入米圈",
        // fills under the follow buttons' white (关注) and grey (已关注) text
        "icon_attention_status_no 16 16 S 2A62D6",
        "icon_attention_status_yes 16 16 S 303030",
    };

    public static void main(String[] args) throws Exception {
        if (!new File(OUT).isDirectory()) throw new IllegalStateException("run from the project root (no " + OUT + ")");
        Font font = font(args.length > 0 ? args[0] : null);
        for (String row : ART) {
            String[] f = row.split(" ");
            write(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3].charAt(0), rgb(f[4]),
                    f.length > 5 ? rgb(f[5]) : null, f.length > 6 ? f[6] : "", font);
        }
    }

    static Color rgb(String hex) {
        return new Color(Integer.parseInt(hex, 16));
    }

    /** The given font file, else Noto Sans CJK Bold (its SC face) from the Robolectric jar in ~/.m2. */
    static Font font(String path) throws Exception {
        Font[] fonts;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                fonts = Font.createFonts(in);
            }
        } else {
            File dir = new File(System.getProperty("user.home"), ".m2/repository/org/robolectric/nativeruntime-dist-compat");
            File[] versions = dir.listFiles();
            if (versions == null || versions.length == 0) throw new IllegalStateException("no font: pass a CJK .ttf/.ttc");
            File jar = new File(versions[0], "nativeruntime-dist-compat-" + versions[0].getName() + ".jar");
            try (ZipFile zip = new ZipFile(jar); InputStream in = zip.getInputStream(zip.getEntry("fonts/NotoSansCJK-Bold.ttc"))) {
                fonts = Font.createFonts(in);
            }
        }
        for (Font f : fonts) {
            if (f.getFontName().contains("CJK SC")) return f;
        }
        return fonts[0];
    }

    /** Draws the shape and its word, then stores it with a 16-colour palette: see-through, 3 edge tints, 12 fill-to-word steps. */
    static void write(String name, int w, int h, char shapeKind, Color fill, Color ink, String word, Font font) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        double r = Math.min(w, h) * 0.2;
        Shape shape = shapeKind == 'O' ? new Ellipse2D.Double(0, 0, w, h)
                : shapeKind == 'S' ? new Rectangle2D.Double(0, 0, w, h) : new RoundRectangle2D.Double(0, 0, w, h, 2 * r, 2 * r);
        g.setColor(fill);
        g.fill(shape);
        if (!word.isEmpty()) {
            // the word as large as fits: 84% of the width (60% in a circle), 45% of the height
            double room = shapeKind == 'O' ? 0.6 : 0.84;
            float size = (float) Math.min(h * 0.45, w * room / word.length());
            GlyphVector gv = font.deriveFont(Font.PLAIN, size).createGlyphVector(g.getFontRenderContext(), word);
            Rectangle2D b = gv.getVisualBounds();
            g.setColor(ink);
            g.fill(gv.getOutline((float) ((w - b.getWidth()) / 2 - b.getX()), (float) ((h - b.getHeight()) / 2 - b.getY())));
        }
        g.dispose();

        Color to = ink != null ? ink : fill;
        byte[] rr = new byte[16], gg = new byte[16], bb = new byte[16], aa = new byte[16];
        for (int i = 1; i < 4; i++) {
            set(rr, gg, bb, aa, i, fill, fill, 0, i * 64 - 1);
        }
        for (int i = 0; i < 12; i++) {
            set(rr, gg, bb, aa, 4 + i, fill, to, i / 11.0, 255);
        }
        IndexColorModel palette = new IndexColorModel(4, 16, rr, gg, bb, aa);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY, palette);
        WritableRaster raster = out.getRaster();
        double[] d = {to.getRed() - fill.getRed(), to.getGreen() - fill.getGreen(), to.getBlue() - fill.getBlue()};
        double dd = d[0] * d[0] + d[1] * d[1] + d[2] * d[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y), a = p >>> 24;
                int index;
                if (a < 224) {
                    index = (a + 32) / 64; // 0 see-through, 1..3 the shape's soft edge
                } else {
                    double t = dd == 0 ? 0 : (((p >> 16 & 255) - fill.getRed()) * d[0] + ((p >> 8 & 255) - fill.getGreen()) * d[1]
                            + ((p & 255) - fill.getBlue()) * d[2]) / dd;
                    index = 4 + (int) Math.round(Math.max(0, Math.min(1, t)) * 11);
                }
                raster.setSample(x, y, 0, index);
            }
        }
        ImageIO.write(out, "png", new File(OUT, name + ".png"));
    }

    static void set(byte[] r, byte[] g, byte[] b, byte[] a, int i, Color from, Color to, double t, int alpha) {
        r[i] = (byte) Math.round(from.getRed() + (to.getRed() - from.getRed()) * t);
        g[i] = (byte) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * t);
        b[i] = (byte) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * t);
        a[i] = (byte) alpha;
    }
}
