/*
 * Edits one entry of the message list that MainActivity holds: onCreate takes the entry at the
 * "index" extra, or a new item when that index is out of range, and the fields and the option-type
 * dialog change the working copy item. Save and cancel set saveFlag and call onDestroy, which
 * writes item into both the list and jsonArray only when saveFlag is true. Delete removes the same
 * index from both and stores the array under "msg". In the free build an AdMob banner is added,
 * its load result is kept in adState, and the ad area is made visible TIME_TO_SHOW_AD after a
 * load.
 */
package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends Activity {

	public static boolean isFreeApp = Tools.isFreeApp();

	/**
	 * Static, so once a smart banner gets no fill and this is cleared, every later instance in the
	 * same process asks for a regular banner.
	 */
	private static boolean SMART_BANNER_FLAG = true;
	private static final int AD_STATE_NOT_SHOW = 0;
	private static final int AD_STATE_SHOW = 1;
	/**
	 * RELOAD makes onResume call loadAd; it is the start value and is set again by onDestroy and
	 * by load failures other than the smart-banner no-fill retry.
	 */
	private static final int AD_STATE_RELOAD = -1;
	// 広告の表示状態を保持
	private static int adState = AD_STATE_RELOAD;

	private static final String TAG = Tools.getTag();
	private static final boolean DEBUG = false;
	
	// Key for saving the message list
	private static final String KEY_MSG = "msg";
	
	/**
	 * Index of the edited entry in list; -1 means a new message, and after a save it holds the
	 * index that Tools.setItem returns.
	 */
	private static int mIndex = -1;

	private static Context mContext;
	// mItem : item in list 
	private static ItemOfMsg mItem;
	// item : edit value
	private static ItemOfMsg item;
	/**
	 * Current option type, read by onDestroy on save; 0 hides the option message field and its
	 * icon.
	 */
	private static int type = 0;
	
	/**
	 * list and jsonArray must stay aligned index for index, since delete and save change the same
	 * position in both.
	 */
	private static List list = null;
	private static JSONArray jsonArray = null;

	private static String AD_UNIT_ID = Tools.getAD_UNIT_ID();		// for ADMOB ad
	
	static AdRequest adRequest;
	AdView adView;
	
	LinearLayout layout_ad;
	private final long TIME_TO_SHOW_AD = 1000;					// default time is 1sec

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.setmessage_fragment);
		
		mContext = this;
		list = MainActivity.mList1;
		jsonArray = MainActivity.jsonArray1;

		mIndex = getIntent().getIntExtra("index", -1);

		// Any index outside 0..size-1 counts as new, e.g. index 3 with a list of size 3, as does
		// the -1 default.
		if(mIndex >= 0 && mIndex < list.size()){		// if this item exists in the list.

			mItem = (ItemOfMsg)(list.get(mIndex));
			// Edits go to item while mItem stays the list entry, which the delete dialog shows and
			// checks.
			item = mItem.clone();

		}else{		// if this item is new message

			mItem = new ItemOfMsg(mContext);
			item = mItem.clone();

		}
		
		EditText msgEdit = (EditText)findViewById(R.id.setmsg_msg_edit);
		EditText optMsgEdit = (EditText)findViewById(R.id.setmsg_optmsg_edit);
		TextView optionSample = (TextView)findViewById(R.id.setmsg_option_sample);
		ImageView optionImage = (ImageView)findViewById(R.id.setmsg_option_image);
		LinearLayout optMsgLayout = (LinearLayout)findViewById(R.id.setmsg_optmsg_layout);
		Button saveButton = (Button)findViewById(R.id.save_button);
		Button cancelButton = (Button)findViewById(R.id.cancel_button);
		Button innerSaveButton = (Button)findViewById(R.id.inner_save_button);
		Button innerCancelButton = (Button)findViewById(R.id.inner_cancel_button);
		Button optiontypeButton = (Button)findViewById(R.id.setmsg_option_button);
		ImageButton delButton = (ImageButton)findViewById(R.id.editview_all_del);

		// The listener swaps the outer and inner button rows as the soft keyboard hides or shows.
		detectableLayout = (DetectableSoftKeyLayout) findViewById(R.id.outside);
		detectableLayout.setListener(listner);

		msgEdit.requestFocus();		// focus editText

		// Set  options of additional message.  Default value is "0".
		type = item.getOptionType();
		if(type == 0){
			optMsgLayout.setVisibility(View.GONE);
			optionImage.setVisibility(View.GONE);
		}else{
			optMsgLayout.setVisibility(View.VISIBLE);
			optionImage.setVisibility(View.VISIBLE);
		}

		msgEdit.setText(item.getMsg1());
		optMsgEdit.setText(item.getMsg2());
		optionSample.setText(item.getSampleText());
		optiontypeButton.setText(item.getText3());
		optionImage.setImageResource(item.getIcon());


		// The outer and inner save/cancel pairs act the same; only one row is visible at a time.
		// Each sets saveFlag before calling onDestroy, because onDestroy decides from it whether
		// to write back.
		saveButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				saveFlag = true;
				onDestroy();
				Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT).show();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				saveFlag = false;
				onDestroy();
				Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();
			}
		});		
		innerSaveButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				saveFlag = true;
				onDestroy();
				Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT).show();
			}
		});
		innerCancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				saveFlag = false;
				onDestroy();
				Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();
			}
		});

		// Order matters: the position picked here is passed unchanged to setOptionType, so
		// position 0 is the type that hides the option fields.
		final CharSequence[] typeItems = {
				getString(R.string.st_op_type_0), 
				getString(R.string.st_op_type_1), 
				getString(R.string.st_op_type_2), 
				getString(R.string.st_op_type_3),
		};

		optiontypeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{

				final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.st_select))
				.setItems(typeItems, new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int typeNum){

						type = typeNum;
						item.setOptionType(type);
						optiontypeButton.setText(item.getText3());
						
						if(type == 0){
							optMsgLayout.setVisibility(View.GONE);
							optionImage.setVisibility(View.GONE);
						}else{
							optMsgLayout.setVisibility(View.VISIBLE);
							optionImage.setVisibility(View.VISIBLE);
						}
						optionSample.setText(item.getSampleText());
						
						optionImage.setImageResource(item.getIcon());

					}
				}).create();
				dialog.setCanceledOnTouchOutside(true);			// ダイアログ外をタッチして閉じられるようにする。
				dialog.show();	

			}
		});

		
		delButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{

				// Shows at most 30 characters, e.g. a 45-character text becomes its first 30
				// characters plus "..."; the "" + prefix turns a null text into the string "null".
				String mMsg = "" + mItem.getText2();
				if(mMsg.length() > 30){mMsg = mMsg.substring(0, 30) + "...";}

				final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.st_delete_confirm))
				.setMessage(mMsg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
					
					public void onClick(DialogInterface dialog, int whichButton){			// YES

						// Flag 0 marks a default message, which is kept, and a new message is not in
						// the list yet. Only flag > 0 items in the list are removed.
						if(mItem.getFlag() > 0 && mIndex >= 0 && mIndex < list.size()){	// default message は削除しない
							list.remove(mIndex);
							// The returned array replaces jsonArray so the same index is dropped
							// from both list and array.
							jsonArray = Tools.removeJSONArrayItem(jsonArray, mIndex);	// 任意の項目を削除する関数を使います。

							Tools.saveJSON(mContext, KEY_MSG, jsonArray);			// JSONArrayを保存します。

							Toast.makeText(mContext, getString(R.string.st_deleted) , Toast.LENGTH_SHORT).show();
							// Keeps the later onDestroy from writing the deleted item back.
							saveFlag = false;
							finish();
						}else{
							Toast.makeText(mContext, getString(R.string.st_not_enable_operation), Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){}
				})
				.create();


				dialog.setCanceledOnTouchOutside(true);			// ダイアログ外をタッチして閉じられるようにする。
				dialog.show();					
				
			}
		});
		
		// For ADMOB
		if(isFreeApp){

			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID);
			if(SMART_BANNER_FLAG){
				adView.setAdSize(AdSize.SMART_BANNER);
			}else{
				adView.setAdSize(AdSize.BANNER);
			}

			layout_ad = (LinearLayout)findViewById(R.id.admob);
			layout_ad.addView(adView);

			// Kept in a static field so the no-fill retry and onResume can reuse it.
			adRequest = new AdRequest.Builder().build();	
			
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// A closed ad makes the next onResume hide the ad area.
					adState = AD_STATE_NOT_SHOW;
				}

				@Override
				public void onAdLoaded() {
					adState = AD_STATE_SHOW;

					// The worker thread only posts a delayed task to this Handler; adState is
					// checked again when the task runs, so a close or failure within that delay
					// keeps the area hidden.
					final Handler mHandler = new Handler();
					Thread mThread = new Thread(new Runnable() {
						public void run() {


							mHandler.postDelayed(new Runnable() {
								public void run() {									// メインスレッドで実行される
									if(adState == AD_STATE_SHOW){				// 本当にこの時だけに広告を表示したければ
										layout_ad.setVisibility(View.VISIBLE);	
									}
								}
							}, TIME_TO_SHOW_AD);

						}
					});
					mThread.start();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The flag is cleared before retrying, so a second no-fill, now with a regular
					// banner, goes to the else branch and sets RELOAD.
					if(SMART_BANNER_FLAG && errorCode == AdRequest.ERROR_CODE_NO_FILL){		// No ad to show
						// try to reconnect by regular banner size.
						SMART_BANNER_FLAG = false;
						adView.setAdSize(AdSize.BANNER);
						adView.loadAd(adRequest);
					}else{
						adState = AD_STATE_RELOAD;
					}
				}
			});
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(adView != null){adView.resume();}

		// Reloads only after a failure or a fresh start, and only in the free build where adView
		// and adRequest exist.
		if(adState == AD_STATE_RELOAD && adView != null && adRequest != null){adView.loadAd(adRequest);}		// 復帰時に広告を再読み込みする

		// fail to show an ad when back from background
		if(isFreeApp){

			layout_ad = (LinearLayout)findViewById(R.id.admob);

			// Same delayed check as in onAdLoaded, needed when the area is hidden on return from
			// the background.
			if(layout_ad.getVisibility() != View.VISIBLE){		// If ad is shown, next call doesn't be needed.
				final Handler mHandler = new Handler();
				Thread mThread = new Thread(new Runnable() {
					public void run() {

						mHandler.postDelayed(new Runnable() {
							public void run() {									// メインスレッドで実行される
								if(adState == AD_STATE_SHOW){				// 本当にこの時だけに広告を表示したければ
									layout_ad.setVisibility(View.VISIBLE);
								}
							}
						}, TIME_TO_SHOW_AD);

					}
				});
				mThread.start();
			}

			if(adState == AD_STATE_NOT_SHOW){
				layout_ad.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(adView != null){adView.pause();}
	}
	
	// Be called when clicking to save button and dialog's choice.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adView != null){adView.destroy();}

		// Reset so the next instance of this activity loads its own ad on resume.
		adState = AD_STATE_RELOAD;

		finish();
		// saveFlag is true only after a save button; system destruction and back keep the default
		// false, so the edits are dropped.
		if(saveFlag == true){
			EditText msgEdit = (EditText)findViewById(R.id.setmsg_msg_edit);
			TextView optMsgEdit = (TextView)findViewById(R.id.setmsg_optmsg_edit);
			item.setMsg1("" + msgEdit.getText());
			item.setMsg2("" + optMsgEdit.getText());
			item.setOptionType(type);
			// A flag above 0 marks a user message, which the delete button is allowed to remove
			// later.
			item.setFlag(1);
			
			

			// A new message, opened without a valid index, is added at the end.
			mIndex = Tools.setItem(list, mIndex, item);

			// 変更したItemOfMsgからJSONObjectを取得
			JSONObject jsonObj = ItemOfMsg.getJSONObject(mContext, item);
			
			try {
				// 該当するIndex番の項目をJSONObjectで上書きする
				jsonArray.put(mIndex, jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Tools.saveJSON(mContext, KEY_MSG, jsonArray);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	// ソフトキーボードの表示状態に合わせて下部のボタン配置を切り替える

	private DetectableSoftKeyLayout detectableLayout;

	/**
	 * Read by onDestroy; set by the save and cancel buttons and cleared by delete.
	 */
	private boolean saveFlag = false;

	DetectableSoftKeyLayout.OnSoftKeyShownListener listner = new DetectableSoftKeyLayout.OnSoftKeyShownListener(){

		//ソフトキーが表示された場合にレイアウトを設定します。
		public void onSoftKeyShown(boolean shown) {
			// With the keyboard shown the inner button row is used, otherwise the bottom row.
			LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
			LinearLayout innerBottomLayout = (LinearLayout)findViewById(R.id.inner_bottom_layout);
			if(shown){
				bottomLayout.setVisibility(View.GONE);
				innerBottomLayout.setVisibility(View.VISIBLE);
			}else{
				bottomLayout.setVisibility(View.VISIBLE);
				innerBottomLayout.setVisibility(View.GONE);
			}
		}
	};

}
