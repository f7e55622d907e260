/*
 * Stores draft content and video upload progress in a local SQLite database with two tables,
 * t_content and t_upload, through one lazily created helper bound to the plugin context. Each data
 * method is synchronized, opens the database from that instance, runs one statement and closes the
 * database in a finally block, so no connection is kept between calls. Errors are caught and
 * logged, and callers get false, null or an empty list instead of an exception. CEntity and
 * VProgress mirror the table rows, and CEntity also converts label lists to and from JSON and
 * joins path lists.
 */
package com.calbedor.plugin.uchuang.cpm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.bean.NewsLabelEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentDB extends AHSQLiteOpenHelper{

    public static final String DB_NAME = "ahome_cp.db";
    public static final int DB_VERSION = 2;
    private static ContentDB instance;

    private ContentDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Created on the first call with PluginContext's context. Later calls return the same object,
     * and every data method reaches the database through it.
     */
    public static ContentDB getInstance() {
        if(instance == null) {
            instance = new ContentDB(PluginContext.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created and builds both tables at the current
        // schema, so a fresh install never goes through the upgrade step.
        db.execSQL(createContentTableSQL());
        db.execSQL(createProgressTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase runs the same t_content rebuild, whatever the old version was;
        // t_upload is left untouched.
        if (newVersion > oldVersion) {
            updataContentTableSQL(db);
        }
    }

    private static String createContentTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS t_content (\n");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
        sb.append("cid VARCHAR(100), \n");
        sb.append("title VARCHAR(100), \n");
        sb.append("content TEXT, \n");
        sb.append("type INTEGER DEFAULT(0), \n");
        sb.append("duration INTEGER DEFAULT(0), \n");
        sb.append("tag VARCHAR(200), \n");
        sb.append("filepath VARCHAR(200), \n");
        sb.append("status CHAR(1), \n");
        sb.append("timestamp DOUABLE DEFAULT(0), \n");
        sb.append("topicid INTEGER DEFAULT(0), \n");
        sb.append("topicTitle VARCHAR(100), \n");
        sb.append("cropImgPath VARCHAR(500) \n");

        sb.append(");");
        return sb.toString();
    }

    // Rebuilds t_content with the current schema, copying old rows over
    private  void updataContentTableSQL(SQLiteDatabase db) {
        if (db != null) {
            // Renaming first frees the name, so that the CREATE TABLE IF NOT EXISTS which follows
            // really creates the new table instead of doing nothing.
            db.execSQL("alter table t_content rename to _temp_t_content");
            db.execSQL(createContentTableSQL());
            // The insert has no column list and fills columns by position. It therefore needs the
            // old table to have the same leading columns and exactly two fewer of them; the two
            // trailing columns get 0 and an empty string.
            db.execSQL("insert into t_content select *,0,'' from _temp_t_content");
            db.execSQL("drop table _temp_t_content");
        }
    }

    private static String createProgressTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS t_upload (\n");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
        sb.append("cid VARCHAR(50), \n");
        sb.append("videoid VARCHAR(50), \n");
        sb.append("uploadurl VARCHAR(100), \n");
        sb.append("token VARCHAR(100), \n");
        sb.append("step INTEGER DEFAULT(0) \n");
        sb.append(");");
        return sb.toString();
    }

    /**
     * Deletes every row with this cid, since cid has no unique constraint. True means only that
     * the statement ran without an exception, not that a row was removed; the same holds for the
     * other update and delete methods.
     */
    protected synchronized boolean deleteContentById(String cid) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            db.execSQL("delete from t_content where cid=? ", new String[]{cid});
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return result;
    }

    /**
     * Inserts a new row on each call, so adding the same cid twice leaves two rows. The twelve
     * mapped columns are written, and _id comes from AUTOINCREMENT.
     */
    protected synchronized boolean addContent(CEntity entity) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            db.execSQL("insert into t_content(cid,title,content,type,duration,tag,filepath,status,timestamp,topicid,topicTitle,cropImgPath) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{entity.cid, entity.title, entity.content, entity.type, entity.duration, entity.tag, entity.filepath, entity.status, entity.timestamp,entity.topicid,entity.topicTitle, entity.cropImgPath});
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return result;
    }

    protected synchronized boolean updateContentStatus(String cid, int status) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Status is bound as a string, for example STATUS_PUBLISHING becomes "2", which goes
            // into the CHAR(1) status column.
            db.execSQL("update t_content set status=? where cid=?", new String[]{String.valueOf(status), cid});
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return result;
    }

    protected synchronized CEntity findContentByCid(String cid) {
        CEntity entity = null;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
            // The getInt and getString indexes below follow the order of this select list, so the
            // two must change together.
            String sql = "select _id,cid,title,content,type,duration,tag,filepath,status,timestamp,topicid,topicTitle,cropImgPath from t_content where cid = ?;";
            LogUtil.d("ContentDB","findContentByCid, sql:"+sql+" cid:"+cid);
            Cursor cursor = db.rawQuery(sql,new String[]{cid});
            // Only the first row the cursor returns is read. With duplicate cids the other rows
            // are ignored, and no match gives null.
            if(cursor.moveToNext()) {
                entity = new CEntity();
                entity._id = cursor.getInt(0);
                entity.cid = cursor.getString(1);
                entity.title = cursor.getString(2);
                entity.content = cursor.getString(3);
                entity.type = cursor.getInt(4);
                entity.duration = cursor.getInt(5);
                entity.tag = cursor.getString(6);
                entity.filepath = cursor.getString(7);
                entity.status = cursor.getInt(8);
                entity.timestamp = cursor.getLong(9);
                entity.topicid = cursor.getInt(10);
                entity.topicTitle = cursor.getString(11);
                entity.cropImgPath = cursor.getString(12);
            }
            cursor.close();
        }catch (Exception e) {
            entity = null;
            e.printStackTrace();
        }finally {
            if(db != null) db.close();
        }
        return entity;
    }

    protected synchronized List<CEntity> findContentByStatus(int status,int type) {
        List<CEntity> data = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
            // Both filters are ints concatenated into the SQL; for example type 0 and status 1
            // give "where type = 0 and status = 1;".
            String sql = "select _id,cid,title,content,type,duration,tag,filepath,status,timestamp,topicid,topicTitle,cropImgPath from t_content where type = "+type+" and status = "+status + ";";
            LogUtil.d("ContentDB","getContentByStatus, sql:"+sql);
            Cursor cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()) {
                CEntity entity = new CEntity();
                entity._id = cursor.getInt(0);
                entity.cid = cursor.getString(1);
                entity.title = cursor.getString(2);
                entity.content = cursor.getString(3);
                entity.type = cursor.getInt(4);
                entity.duration = cursor.getInt(5);
                entity.tag = cursor.getString(6);
                entity.filepath = cursor.getString(7);
                entity.status = cursor.getInt(8);
                entity.timestamp = cursor.getLong(9);
                entity.topicid = cursor.getInt(10);
                entity.topicTitle = cursor.getString(11);
                entity.cropImgPath = cursor.getString(12);
                data.add(entity);
            }
            cursor.close();

        }catch (Exception e) {
            // On an error the list comes back holding whatever rows were read before it, possibly
            // none.
            e.printStackTrace();
        }finally {
            if(db != null) db.close();
        }
        return data;
    }

    /////视频上传进度///////
    protected synchronized VProgress findProgressByContentId(String cid) {
        VProgress entity = null;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
            String sql = "select _id,videoid,uploadurl,token,step from t_upload where cid = ?;";
            LogUtil.d("ContentDB","findProgressByContentId, sql:"+sql+" cid:"+cid);
            Cursor cursor = db.rawQuery(sql,new String[]{cid});
            // moveToLast takes the last row of the result, so when a cid has several progress rows
            // only that one is used. cid is copied from the argument instead of being selected.
            if(cursor.moveToLast()) {
                entity = new VProgress();
                entity._id = cursor.getInt(0);
                entity.cid = cid;
                entity.videoid = cursor.getString(1);
                entity.uploadurl = cursor.getString(2);
                entity.token = cursor.getString(3);
                entity.step = cursor.getInt(4);
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null) db.close();
        }
        return entity;
    }

    protected synchronized boolean addProgress(VProgress entity) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Always appends a row and never replaces an existing one; findProgressByContentId
            // then reads the last row for the cid.
            db.execSQL("insert into t_upload(cid,videoid,uploadurl,token,step) values(?,?,?,?,?)",
                    new Object[]{entity.cid, entity.videoid, entity.uploadurl,entity.token,entity.step});
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return result;
    }

    protected synchronized boolean updateProgress(String videoid,int step) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Matches on videoid, not cid, and sets step on every row with that videoid.
            db.execSQL("update t_upload set step=? where videoid=?", new String[]{String.valueOf(step), videoid});
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return result;
    }

    protected synchronized boolean deleteProgressByCId(String cid) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Removes all progress rows for the content id.
            db.execSQL("delete from t_upload where cid=?", new String[]{cid});
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return result;
    }






    /////////内容表结构///////////////
    public static class CEntity implements Serializable {
        public static final int CONTENT_TYPE_VIDEO = 0;
        public static final int CONTENT_TYPE_PIC = 1;
        public static final int STATUS_INIT = 1;
        public static final int STATUS_PUBLISHING = 2;
        public static final int STATUS_FAILED = 4;

        public int _id;
        public String cid;    //内容ID
        public String title;  //标题
        public String content; //内容
        public int type; //类型
        public int duration; //视频时长
        public String tag; //标签
        public String filepath; //文件地址
        public int status; //状态（1：初始化 2：发布中 4：发布失败）
        public long timestamp;//时间戳
        /**
         * filemd5, filesize, resultid, isOriginal, isFirst and specialTopicId are not columns of
         * t_content. addContent does not write them and the finders do not fill them, so they
         * exist only in the object and its serialized form.
         */
        public String filemd5;//文件md5
        public String filesize;//视频体积
        public int resultid;//文章的resultid
        public boolean isOriginal;//是否原创
        public boolean isFirst; //是否首发

        public String topicTitle;//话题文字
        public int topicid; //话题的id
        public int specialTopicId;
        public String cropImgPath; //截取的封面地址

        /**
         * Turns the labels into a JSON array of {"id","name"} objects. A null list gives "[]", and
         * any error gives an empty string.
         */
        public static String transLabelListToJson(List<NewsLabelEntity> list) {
            String result = "";
            try {
                JSONArray jsonArray = new JSONArray();
                if (list != null) {
                    for (NewsLabelEntity label : list) {
                        JSONObject jLabel = new JSONObject();
                        jLabel.put("id", label.id);
                        jLabel.put("name", label.name);
                        jsonArray.put(jLabel);
                    }
                }
                result = jsonArray.toString();
            } catch (Exception e) {
                result = "";
                e.printStackTrace();
            }
            return result;
        }


        /**
         * Reverses transLabelListToJson; for example [{"id":3,"name":"a"}] becomes one label with
         * id 3 and name a. An empty array, invalid or null input, or any element whose id cannot
         * be read as an int or that lacks a name makes the whole result null.
         */
        public static List<NewsLabelEntity> parseTagJsonToLabelList(String tagsJson) {
            List<NewsLabelEntity> result = null;
            try {
                JSONArray jsonArray = new JSONArray(tagsJson);
                if (jsonArray.length() != 0) {
                    result = new ArrayList<NewsLabelEntity>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jLabel = jsonArray.getJSONObject(i);
                        NewsLabelEntity entity = new NewsLabelEntity();
                        entity.id = jLabel.getInt("id");
                        entity.name = jLabel.getString("name");
                        result.add(entity);
                    }
                }
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }


        /**
         * Joins the paths with commas and no trailing separator; for example [a, b] gives "a,b"
         * and an empty list gives "". The list itself must not be null.
         */
        public static String getPaths(List<String> paths) {
            StringBuilder sb = new StringBuilder();
            for(int x=0;x<paths.size();x++) {
                sb.append(paths.get(x));
                if(x != paths.size()-1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }

    }

    /**
     * Mirrors one t_upload row. step holds STEP_CREATED or STEP_UPLOADED and is changed by
     * updateProgress, which finds rows by videoid.
     */
    public static class VProgress implements Serializable {
        public static final int STEP_CREATED = 1;//创建完信息
        public static final int STEP_UPLOADED = 2; //上传完毕

        public int _id;
        public String cid;
        public String videoid; //视频id
        public String uploadurl; //上传时的服务器地址
        public String token;
        public int step; //步骤（1：创建完信息  2：文件上传完毕）
    }
}
