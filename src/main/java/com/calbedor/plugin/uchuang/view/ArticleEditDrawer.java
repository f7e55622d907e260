/*
 * Provides a slide-up comment editor: initdrawer inflates the comment layout into the drawer and
 * wires up the editor, the send and cancel buttons, a face grid and a forward toggle. Opening
 * empties the editor, then focuses it and shows the soft keyboard either at once or after 300 ms.
 * closeDrawer drops focus, hides the keyboard and face grid, reports the current text to the
 * EditDrawerCallBack, and posts a delayed close notification when a close listener is set. The
 * shared flagOpen field makes a deferred focus step that fires after a close do nothing.
 */
package com.calbedor.plugin.uchuang.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.mainlib.business.ui.picture.adapter.FaceGridViewAdapter;
import com.calbedor.mainlib.business.ui.picture.bean.FaceEntity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.ClickUtil;

public class ArticleEditDrawer extends AHUpDrawer {
	private Context ctx;
	private EditTextPreIme edit;
	private View faceLayout;
	private View viewface;
	/**
	 * True from the start of an open until focus is requested on the editor or the drawer closes.
	 */
	private boolean flagOpen = false;
	/**
	 * Only setOpening changes this; opening and closing the drawer leave it as it was.
	 */
	private boolean isOpening = false;
	private GridView faceGrid;
	private FaceGridViewAdapter faceGridViewAdapter;
	private TextView tvFinish;
	private TextView tvTip;
	private TextView tvTitleTip;
	private OnForwardClickListener mForwareClickListener;

	public LinearLayout vForwardMoveContainer;
	public ImageView vForwardMoveImg;
	public TextView vTvForwardMove;

	private View.OnClickListener mOnFinishClickListener;
	private View.OnClickListener mCancelOnClickListener;
	private OnEditDrawerCloseListener onEditDrawerCloseListener;

	private int mAuthorId;
	private int mPostionId;
	private boolean mIsJoinBtn;
	private int mMediaType;

	/**
	 * Read by openDrawer: a value of 5 hides the forward container before the drawer opens.
	 */
	public void setMediaType(int mediaType) {
		mMediaType = mediaType;
	}
	
	public boolean isOpening() {
		return isOpening;
	}

	public void setOpening(boolean isOpening) {
		this.isOpening = isOpening;
	}

	/**
	 * 0 hides the face bar, and 1 shows it and relabels the finish button; any other value changes
	 * nothing. The face bar starts hidden after initdrawer.
	 */
	public void setFromtype(int fromType) {
		switch (fromType) {
		case 0:
			faceLayout.setVisibility(View.GONE);
			break;
		case 1:
			faceLayout.setVisibility(View.VISIBLE);
			tvFinish.setText("完成");
			break;
		}
	}

	public EditText getEdit() {
		return edit;
	}

	public TextView getTip() {
		return tvTip;
	}

	public TextView getTitleTip() {
		return tvTitleTip;
	}

	public void setCommentTitleTip() {
		tvTitleTip.setVisibility(View.VISIBLE);
		tvTitleTip.setText("评论");
		tvTitleTip.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
	}

	public void setCommentTitleTip(String titleContent) {
		tvTitleTip.setVisibility(View.VISIBLE);
		tvTitleTip.setText(titleContent);
		tvTitleTip.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
	}

	/**
	 * The text color set here lasts only until the next edit, when afterTextChanged picks the
	 * color again.
	 */
	public void setEditorHint(String hintText) {
		this.bringToFront();
		this.edit.setHint(hintText);
		this.edit.setTextColor(ctx.getResources().getColor(R.color.c_b5));
	}

	public TextView getFinish() {
		return tvFinish;
	}

	public ArticleEditDrawer(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.ctx = ctx;
		initdrawer();
	}

	public ArticleEditDrawer(Context context) {
		super(context);
		this.ctx = context;
		initdrawer();
	}

	/**
	 * Unlike openDrawer, this path always defers focusing and the keyboard by 300 ms, whatever the
	 * platform.
	 */
	@Override
	public void openDrawerNoAnim() {
		super.openDrawerNoAnim();
		Log.i("oylog", "opennoanim");
		flagOpen = true;
		edit.setText("");
		tvTip.setText("0/300");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A close during the 300 ms wait has already cleared flagOpen, so the editor is
				// not refocused and the keyboard stays hidden.
				if (!flagOpen) {
					return;
				}
				edit.setFocusable(true);
				edit.setFocusableInTouchMode(true);
				edit.requestFocus();
				flagOpen = false;
				showKeyboard(edit);
			}
		}, 300);
	}

	@Override
	public void openDrawer() {
		// Nothing in this class makes the container visible again, so once it is hidden for type 5
		// it stays hidden on later opens too.
		if(mMediaType == 5) {
			vForwardMoveContainer.setVisibility(View.GONE);
		}
		super.openDrawer();
		Log.i("oylog", "open");
		flagOpen = true;
		edit.setText("");
		tvTip.setText("0/300");

		// Below API level 21, or on a Flyme device, focus and keyboard wait 300 ms; otherwise they
		// happen straight after super.openDrawer().
		if (Build.VERSION.SDK_INT < 21 || isFlyme()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!flagOpen) {
						return;
					}
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					edit.requestFocus();
					flagOpen = false;
					showKeyboard(edit);
				}
			}, 300);
		} else {
			edit.setFocusable(true);
			edit.setFocusableInTouchMode(true);
			edit.requestFocus();
			flagOpen = false;
			showKeyboard(edit);
		}
	}

	/**
	 * Returns true for brand meizu in any letter case, or when Build.DISPLAY contains exactly
	 * Flyme or flyme. A display string of FLYME 8 with a brand other than meizu gives false.
	 */
	public boolean isFlyme() {
		String display = Build.DISPLAY;
		String brand = Build.BRAND;
		if ("meizu".equalsIgnoreCase(brand)) {
			return true;
		}
		return (display != null && (display.contains("Flyme") || display
				.contains("flyme")));
	}

	private void initdrawer() {
		setCancelButtonEnable(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.article_comment_drawer, null);

		vForwardMoveContainer = (LinearLayout) view.findViewById(R.id.forword_move_container);
		vForwardMoveImg = (ImageView) view.findViewById(R.id.forword_move);
		vTvForwardMove = (TextView) view.findViewById(R.id.tv_forword_move);

		// An empty listener still makes the container clickable, so taps on it are consumed
		// instead of reaching whatever lies behind. The operation layout below is handled the same
		// way.
		vForwardMoveContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		vForwardMoveImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A second tap that ClickUtil reports as too fast is dropped, so a double tap
				// cannot toggle twice.
				if(ClickUtil.isFastDoubleClick()) {
					return;
				}
				// The listener is told the new state: toggling from false passes true, and the
				// icon is updated afterwards to match.
				isForwardMove = !isForwardMove;

				if(mForwareClickListener != null) {
					mForwareClickListener.onClick(isForwardMove);
				}
				vForwardMoveImg.setImageResource(isForwardMove ? R.drawable.forword_move_checked : R.drawable.forword_move_unchecked);
			}
		});

		view.findViewById(R.id.operationlayout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		viewface = view.findViewById(R.id.img_face);
		faceLayout = view.findViewById(R.id.faceLayout);
		faceLayout.setVisibility(View.GONE);
		viewface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (faceGrid.getVisibility() == View.VISIBLE) {
					faceGrid.setVisibility(View.GONE);
					viewface.setBackgroundResource(R.drawable.article_bar_btn_icon_phiz);
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
						imm.toggleSoftInput(
								InputMethodManager.SHOW_FORCED,
								InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				} else {
					viewface.setBackgroundResource(R.drawable.article_bar_btn_icon_keyboard);
					InputMethodManager imm3 = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm3 != null) {
						imm3.hideSoftInputFromWindow(edit.getWindowToken(), 0); // 强制隐藏键盘
					}
					// The grid appears 300 ms after the keyboard is asked to hide, so the two are
					// not shown together while the keyboard slides away.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							faceGrid.setVisibility(View.VISIBLE);
						}
					}, 300);
				}
				invalidate();
			}
		});
		content.addView(view);

		tvFinish = (TextView) view.findViewById(R.id.unifiedcomment_submit);
		TextView cancel = (TextView) view
				.findViewById(R.id.unifiedcomment_cancel);
		tvTip = (TextView) view.findViewById(R.id.unifiedcomment_tip);
		tvTitleTip = (TextView) view.findViewById(R.id.title_tip);
		edit = (EditTextPreIme) view.findViewById(R.id.unifiedcomment_edit);
		edit.setTextColor(ResUtil.getColor(context,"ahlib_textcolor04"));
		edit.setOnKeyPreImeListener(new EditTextPreIme.OnKeyPreImeListener() {
			@Override
			public boolean onKey(View v, KeyEvent event) {
				// Back is intercepted before the input method sees it, so one press closes the
				// whole drawer rather than only dismissing the keyboard.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					ArticleEditDrawer.this.closeDrawer();
					return true;
				}
				return false;
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence c, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty: typing three spaces greys the editor and
				// the finish button and disables finishing.
				String str = s.toString().trim();
				if (TextUtils.isEmpty(str.trim()) || str.length() <= 0) {
					edit.setTextColor(ctx.getResources().getColor(R.color.c_b5));
					tvFinish.setEnabled(false);
					tvFinish.setTextColor(ctx.getResources().getColor(R.color.c_b5));
				} else {
					edit.setTextColor(ResUtil.getColor(ctx,"ahlib_textcolor04"));
					tvFinish.setEnabled(true);
					tvFinish.setTextColor(ctx.getResources().getColor(R.color.c_a1));
				}
			}
		});
		// The drawer's context must be an Activity; the face adapter is built from it, and the
		// cast throws otherwise.
		Activity act = (Activity) context;
		faceGrid = (GridView) view.findViewById(R.id.face_icon);
		faceGridViewAdapter = new FaceGridViewAdapter(act);
		faceGrid.setAdapter(faceGridViewAdapter);
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// The face code goes in at the cursor, then the cursor jumps to the end: with text
				// ab and the cursor after a, the result is a, the code, b, with the cursor after
				// b.
				FaceEntity face = faceGridViewAdapter.faces[position];
				edit.getText().insert(edit.getSelectionStart(), face.faceCode);
				edit.setSelection(edit.getText().toString().length());
			}
		});

		tvFinish.setText("发送");
		tvFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFinishClickListener != null) {
					// The listener receives the inflated drawer layout, not the tapped button; the
					// cancel listener below does the same.
					mOnFinishClickListener.onClick(view);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCancelOnClickListener != null) {
					mCancelOnClickListener.onClick(view);
				}
				// Cancel closes the drawer whether or not a cancel listener is set, and does so
				// after that listener has run.
				ArticleEditDrawer.this.closeDrawer();
			}
		});

		setCommentTitleTip();
	}

	public void setEditText(String text) {
		edit.setText(text);
		if (!TextUtils.isEmpty(text)) {
			edit.setSelection(text.length());
		}
	}

	public void setEditSelection(int length) {
		edit.setSelection(length);
	}

	public String getEditContent() {
		return getContent();
	}

	public String getEditString() {
		return edit.getText().toString();
	}

	/**
	 * Every ASCII double quote becomes a curly opening quote, and only a backslash in the last
	 * position becomes a full-width backslash: a"b\ turns into a“b＼, while a backslash elsewhere
	 * is kept.
	 */
	private String getContent() {
		String commentStr = edit.getText().toString().replace("\"", "“");
		// 英文双引号转为中文引号
		if (commentStr.lastIndexOf("\\") != -1
				&& commentStr.lastIndexOf("\\") == commentStr.length() - 1) {// 若是结尾并没有转化，手动转化
			commentStr = commentStr.substring(0, commentStr.length() - 1);
			commentStr += "＼";
		}
		return commentStr;
	}

	public void setTvForwardMove(String txtForwardMove) {
		if(vTvForwardMove != null) {
			vTvForwardMove.setText(txtForwardMove);
		}
	}

	/**
	 * state is a View visibility constant applied only to the icon and its label; the surrounding
	 * container keeps its own visibility.
	 */
	public void setForwardMoveState(int state) {
		if(vForwardMoveImg != null) {
			vForwardMoveImg.setVisibility(state);
		}

		if(vTvForwardMove != null) {
			vTvForwardMove.setVisibility(state);
		}
	}

	/**
	 * Sets the state and icon without calling the forward listener; nothing changes when the icon
	 * view is absent.
	 */
	public void setTvForwardMoveSelected(boolean isForwardMove) {
		if(vForwardMoveImg != null) {
			this.isForwardMove = isForwardMove;
			vForwardMoveImg.setImageResource(isForwardMove ? R.drawable.forword_move_checked : R.drawable.forword_move_unchecked);
		}
	}

	public void setOnFinishClickListener(View.OnClickListener finishClickListener) {
		mOnFinishClickListener = finishClickListener;
	}

	public void setOnCancelClickListener(View.OnClickListener cancelClickListener) {
		mCancelOnClickListener = cancelClickListener;
	}

	public void setOnForwardClickListener(OnForwardClickListener onForwardClickListener) {
		mForwareClickListener = onForwardClickListener;
	}

	public boolean isForwardMove = false;

	@Override
	public void closeDrawer() {
		super.closeDrawer();
		Log.i("oylog", "close");
		flagOpen = false;
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.clearFocus();
		hideKeyboard(edit);
		faceGrid.setVisibility(View.GONE);
		viewface.setBackgroundResource(R.drawable.article_bar_btn_icon_phiz);

		// The editor text survives closing and is handed to the callback here; it is emptied only
		// when the drawer next opens.
		if (mCallBack != null) {
			mCallBack.getEditText(edit.getText().toString());
		}

		if (onEditDrawerCloseListener != null) {
			// Removing any pending message first merges close calls: two closes 40 ms apart
			// produce a single onClose, 100 ms after the second.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 100);
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that built the view; message 1
	 * is the only one handled.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onEditDrawerCloseListener.onClose();
				break;

			default:
				break;
			}
		}

	};

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}

	private void showKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	public interface EditDrawerCallBack {
		public void showAlertDialog();

		public void getEditText(String addedText);
	}

	private EditDrawerCallBack mCallBack = null;

	public interface OnEditDrawerCloseListener {
		public void onClose();
	}

	public interface OnForwardClickListener {
		public void onClick(boolean isChecked);
	}

	/**
	 * Asks for the draft dialog only when the editor holds text and a callback is set; otherwise
	 * it does nothing.
	 */
	public void showDraftDialog() {
		if (TextUtils.isEmpty(edit.getText())) {
			return;
		}
		if (mCallBack != null) {
			mCallBack.showAlertDialog();
		}
	}

	public void setCallBack(EditDrawerCallBack callBack) {
		this.mCallBack = callBack;
	}

	public void setOnEditDrawerCloseListener(
			OnEditDrawerCloseListener onEditDrawerCloseListener) {
		this.onEditDrawerCloseListener = onEditDrawerCloseListener;
	}
}
