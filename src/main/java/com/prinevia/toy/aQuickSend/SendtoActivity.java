/*
 * Edits one entry of a shared send-to list and keeps that list and its parallel JSON array in step
 * when it saves or deletes. The entry is picked by the intent's "index" extra, or a new one is
 * created, and all edits go to a clone until the save path writes the clone back. Saving and
 * cancelling both set saveFlag and then run onDestroy, which finishes the activity and writes the
 * entry only when the flag is true. In the free build a banner ad is added, and a static adState
 * shared across instances decides whether onResume requests an ad and whether the banner becomes
 * visible.
 */
package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendtoActivity extends Activity {
	/**
	 * adState holds one of these three values: RELOAD makes onResume request an ad, SHOW lets the
	 * delayed task make the banner visible, and NOT_SHOW keeps it hidden.
	 */
	private static final int AD_STATE_NOT_SHOW = 0;
	private static final int AD_STATE_RELOAD = -1;
	private static final int AD_STATE_SHOW = 1;
	private static final boolean DEBUG = false;
	private static final String TAG = Tools.getTag();
	public static boolean isFreeApp = Tools.isFreeApp();
	/**
	 * This is static, so once a smart banner gets no fill and this turns false, later instances in
	 * the same process also use the standard banner size.
	 */
	private static boolean SMART_BANNER_FLAG = true; // スマートバナーを使用する場合はtrue
	
	private static final String KEY_SENDTO = "sendto";
	/**
	 * adState is shared by all instances. AD_STATE_RELOAD makes onResume request a new ad, and
	 * onDestroy resets it to AD_STATE_RELOAD for the next instance.
	 */
	private static int adState = AD_STATE_RELOAD;
	AdView adView;
	LinearLayout layout_ad;
	/**
	 * Built in each free-build onCreate and reused by onResume and by the smart-banner fallback.
	 */
	static AdRequest adRequest;

	/**
	 * These statics are shared by every instance, and mContext always points at the most recently
	 * created activity.
	 */
	private static Context mContext;
	private static int mIndex = -1;
	/**
	 * mItem is the stored entry, or a fresh one. item is the working clone that the fields and
	 * dialogs change, and it is written back only when saving.
	 */
	private static ItemOfSendto mItem;
	private static int type = 0;
	/**
	 * list refers to the same object as MainActivity.mList0, so removing or setting entries here
	 * changes the list MainActivity holds.
	 */
	private static List list = null;
	private static JSONArray jsonArray = null;
	private static ItemOfSendto item;
	private static String AD_UNIT_ID = Tools.getAD_UNIT_ID();
    private DetectableSoftKeyLayout mainLayout;
    /**
     * Delay between an ad loading and the banner being made visible.
     */
    private final long TIME_TO_SHOW_AD = 1000; // ms
    /**
     * Matched in onActivityResult to recognise the contact picker's result.
     */
    private final int CONTACT_REQUEST_CODE = 2;
    /**
     * Read by onDestroy: true writes the edited entry, false discards it.
     */
    private boolean saveFlag = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // ActionBar非表示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.sendto_fragment);
		mContext = this;
		list = MainActivity.mList0;
		jsonArray = MainActivity.jsonArray0;
		
		Intent mIntent = getIntent();
		// A missing extra gives -1. This, or any index outside the list, is handled as a new
		// entry.
		mIndex = mIntent.getIntExtra("index", -1);
		if (mIndex >= 0 && mIndex < list.size()) {
			mItem = (ItemOfSendto) list.get(mIndex);
			// Cloning keeps edits off the stored entry, so cancelling leaves the list unchanged.
			item = mItem.clone();
		} else {
			mItem = new ItemOfSendto(mContext); // new entry, added at the end on save
			item = mItem.clone();
		}
		
		final EditText nameEdit = (EditText)findViewById(R.id.sendto_name_edit);
		final EditText toEdit = (EditText)findViewById(R.id.sendto_to_edit);
		final EditText subjectEdit = (EditText)findViewById(R.id.sendto_subject_edit);
		final ImageView icon = (ImageView)findViewById(R.id.header_image);
		final LinearLayout toLabelLayout = (LinearLayout)findViewById(R.id.sendto_to_label_layout);
		final LinearLayout toLayout = (LinearLayout)findViewById(R.id.sendto_to_layout);
		final LinearLayout subjectLayout = (LinearLayout)findViewById(R.id.sendto_subject_layout);
		final Button saveButton = (Button)findViewById(R.id.save_button);
		final Button cancelButton = (Button)findViewById(R.id.cancel_button);
		final Button innerSaveButton = (Button)findViewById(R.id.inner_save_button);
		final Button innerCancelButton = (Button)findViewById(R.id.inner_cancel_button);
		final Button sendtypeButton = (Button)findViewById(R.id.sendto_type_button);
		final Button contactButton = (Button)findViewById(R.id.contact_button);
		final ImageButton delButton = (ImageButton)findViewById(R.id.editview_all_del);
        mainLayout = (DetectableSoftKeyLayout) findViewById(R.id.outside);
        mainLayout.setListener(listner); // ソフトウェアキーボード出現を検出するためListener設定
		
		// The type controls the form. 0 shows the address and subject with an email keyboard, 1
		// shows the address with a phone keyboard and no subject, and 2 hides both.
		type = item.getSendType();
		if (type==0) {
			toLabelLayout.setVisibility(View.VISIBLE);
			toLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.VISIBLE);
			toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (type==1) {
			toLabelLayout.setVisibility(View.VISIBLE);
			toLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (type==2) {
			toLabelLayout.setVisibility(View.GONE);
			toLayout.setVisibility(View.GONE);
			subjectLayout.setVisibility(View.GONE);
		}
		nameEdit.setText(item.getName());
		toEdit.setText(item.getSendto());
		subjectEdit.setText(item.getSubject());
		sendtypeButton.setText(item.getText3());
		icon.setImageResource(item.getIcon());
		// The flag must be set before onDestroy runs, because onDestroy reads it to decide whether
		// to write.
		saveButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				saveFlag = true;
				onDestroy();
			    Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT).show();
			} 
		});
		cancelButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				saveFlag = false;
				onDestroy();
			    Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();
			} 
		});
		// These work like the outer buttons. The keyboard listener shows this inner pair while the
		// soft keyboard is up.
		innerSaveButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				saveFlag = true;
				onDestroy();
			    Toast.makeText(mContext, R.string.st_saved_toast, Toast.LENGTH_SHORT).show();
			} 
		});
		innerCancelButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				saveFlag = false;
				onDestroy();
			    Toast.makeText(mContext, R.string.st_canceled_toast, Toast.LENGTH_SHORT).show();
			} 
		});
		// The order here fixes the mapping: the nth choice in the dialog passes typeNum n, which
		// becomes the send type.
		final CharSequence[] typeItems = {getString(R.string.st_sendtype_0),getString(R.string.st_sendtype_1),getString(R.string.st_sendtype_2)};
		sendtypeButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(getString(R.string.st_select)).setItems(typeItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int typeNum) {
						type = typeNum;
						item.setSendType(type);
						sendtypeButton.setText(item.getText3());
						// Name, address and icon are reloaded from item for the new type, which
						// replaces any text typed into those fields. The subject field is left as
						// it is.
						nameEdit.setText(item.getName());
						toEdit.setText(item.getSendto());
						icon.setImageResource(item.getIcon());
						if (type==0) {
							toLabelLayout.setVisibility(View.VISIBLE);
							toLayout.setVisibility(View.VISIBLE);
							subjectLayout.setVisibility(View.VISIBLE);
							toEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						} else if (type==1) {
							toLabelLayout.setVisibility(View.VISIBLE);
							toLayout.setVisibility(View.VISIBLE);
							subjectLayout.setVisibility(View.GONE);
							toEdit.setInputType(InputType.TYPE_CLASS_PHONE);
						} else if (type==2) {
							toLabelLayout.setVisibility(View.GONE);
							toLayout.setVisibility(View.GONE);
							subjectLayout.setVisibility(View.GONE);
						}
					}
				}).create();
		        dialog.setCanceledOnTouchOutside(true); // 画面の領域外をタッチした時にダイアログを閉じます。
				dialog.show();
			} 
		});
		
		contactButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				ContactAccessor mContactAccessor = ContactAccessor.getInstance();
				// The picked contact comes back through onActivityResult under
				// CONTACT_REQUEST_CODE.
				startActivityForResult(mContactAccessor.getContactPickerIntent(), CONTACT_REQUEST_CODE);
			} 
		});
		
		delButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Concatenating with "" turns a null into the text "null". Text longer than 30
				// characters is cut, so a 45-character text shows its first 30 followed by "...".
				String mMsg = ""+mItem.getText1();
				if(mMsg.length()>30) mMsg = mMsg.substring(0, 30) + "...";
				AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.st_delete_confirm))
				.setMessage(mMsg)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
	  						public void onClick(DialogInterface dialog, int whichButton) {
	  				 	        // Entries that were never saved have flag 0, and new ones are not in
	  				 	        // the list yet, so neither can be deleted. Removal takes the same
	  				 	        // index out of the list and the JSON array so they stay aligned.
	  				 	        if (mItem.getFlag() > 0 && mIndex >= 0 && mIndex < list.size()){
	  				 	        	list.remove(mIndex);
	  				 	        	jsonArray = Tools.removeJSONArrayItem(jsonArray, mIndex);
	  				 	        	Tools.saveJSON(mContext, KEY_SENDTO, jsonArray);
	  				 	        	Toast.makeText(mContext, getString(R.string.st_deleted), Toast.LENGTH_SHORT).show();
			  						// Clearing the flag stops onDestroy, run after finish, from
			  						// writing the removed entry back.
			  						saveFlag = false;
	  				 	        	finish();
	  				 	        } else {
	  				 	        	Toast.makeText(mContext, getString(R.string.st_not_enable_operation), Toast.LENGTH_SHORT).show();
	  				 	        }
	  						}   
						})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
	  						public void onClick(DialogInterface dialog, int whichButton) {
	  						}   
	  					})
	  					.create();
		        dialog.setCanceledOnTouchOutside(true); // 画面の領域外をタッチした時にダイアログを閉じます。
				dialog.show();
			} 
		});
		
		
		// The ad container is filled only in the free build, and it stays hidden until an ad has
		// loaded and the delay has passed.
		if(isFreeApp){
			adView = new AdView(this);
			adView.setAdUnitId(AD_UNIT_ID); 
		    if(SMART_BANNER_FLAG){
		    	adView.setAdSize(AdSize.SMART_BANNER);
		    } else {
		    	adView.setAdSize(AdSize.BANNER);
		    }
			layout_ad = (LinearLayout)findViewById(R.id.admob);
			layout_ad.addView(adView);
			adRequest = new AdRequest.Builder().build();

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// A closed ad keeps the banner hidden, and onResume also hides it while this
					// state holds.
					adState = AD_STATE_NOT_SHOW;
				}

				@Override
				public void onAdLoaded() {
					adState = AD_STATE_SHOW;

					// The Handler is created on the main thread, so the posted visibility change
					// runs there. The state is checked again when it runs, so an ad closed during
					// the delay is not shown.
					final Handler mHandler = new Handler();
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(adState==AD_STATE_SHOW) 
										layout_ad.setVisibility(View.VISIBLE);
								}
							}, TIME_TO_SHOW_AD); 
						}
					});
					thread.start();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A smart banner with no fill is retried once at standard size. Because the
					// flag is then false, a second failure goes to the else branch and sets
					// RELOAD, so the next onResume asks again.
					if (SMART_BANNER_FLAG && errorCode == AdRequest.ERROR_CODE_NO_FILL)  { // スマートバナー不可の場合は、通常バナーに変更
						SMART_BANNER_FLAG = false;
						adView.setAdSize(AdSize.BANNER);
						adView.loadAd(adRequest);
					} else {
						adState = AD_STATE_RELOAD;
					}
				}
			});
		}
	}
	
	/**
	 * Swaps between the outer and inner button bars so Save and Cancel stay reachable while the
	 * soft keyboard covers the bottom of the screen.
	 */
	DetectableSoftKeyLayout.OnSoftKeyShownListener listner
		= new DetectableSoftKeyLayout.OnSoftKeyShownListener() {
			public void onSoftKeyShown(boolean isShown) {
	            LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
	            LinearLayout innerBottomLayout = (LinearLayout) findViewById(R.id.inner_bottom_layout);
	            if (isShown) {
	                // show bottom button box(inner layout)
				  bottomLayout.setVisibility(View.GONE);
				  innerBottomLayout.setVisibility(View.VISIBLE);
	            } else {
	                // show bottom button box(global layout)
				  bottomLayout.setVisibility(View.VISIBLE);
				  innerBottomLayout.setVisibility(View.GONE);
	            }
			}
		};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null){
			adView.resume();
		}
		// An ad is requested only in the RELOAD state, so an ad that is already loaded is not
		// requested again on every resume.
		if (adState == AD_STATE_RELOAD && adView != null && adRequest != null){
			adView.loadAd(adRequest);
		}
		if (isFreeApp){
			layout_ad = (LinearLayout)findViewById(R.id.admob);
			// This covers a loaded ad whose banner was not yet made visible before the activity
			// paused. The same delayed, state-checked reveal is used.
			if(layout_ad.getVisibility() != View.VISIBLE){
				final Handler mHandler = new Handler();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(adState==AD_STATE_SHOW)
									layout_ad.setVisibility(View.VISIBLE);
							}
						}, TIME_TO_SHOW_AD); 
					}
				});
				thread.start();
			}
			// An ad that was closed stays hidden until a later load sets the state back to AD_STATE_SHOW.
			if(adState==AD_STATE_NOT_SHOW)
				layout_ad.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null){
			adView.pause();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		// The state is reset so the next instance requests a fresh ad.
		adState = AD_STATE_RELOAD;
		finish();
		if (saveFlag) {
			// The fields are read back from the views here, so this block needs the layout set in
			// onCreate.
			final EditText nameEdit = (EditText)findViewById(R.id.sendto_name_edit);
			final EditText toEdit = (EditText)findViewById(R.id.sendto_to_edit);
			final EditText subjectEdit = (EditText)findViewById(R.id.sendto_subject_edit);
			// For type 2 only the type and the name are stored. The address fields are not read back.
			item.setSendType(type);
			if (type==0) {
				// Concatenating with "" turns the Editable into a String.
				item.setName(""+nameEdit.getText());
				item.setTo(""+toEdit.getText());
				item.setSubject(""+subjectEdit.getText());
			} else if (type==1) {
				item.setName(""+nameEdit.getText());
				item.setTel(""+toEdit.getText());
			} else if (type==2) {
				item.setName(""+nameEdit.getText());
			}
			// A flag above 0 is what the delete dialog requires before it removes an entry.
			item.setFlag(1);
			// The list and jsonArray are parallel by index. Both are written at mIndex so entry N
			// in one still matches entry N in the other. A new entry, opened without a valid index,
			// is added at the end of both.
			mIndex = Tools.setItem(list, mIndex, item);
			JSONObject jsonObj = ItemOfSendto.getJSONObject(mContext, item);
			try {
				jsonArray.put(mIndex, jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Tools.saveJSON(mContext, KEY_SENDTO, jsonArray);
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case CONTACT_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				if (contactData != null) {
					final EditText nameEdit = (EditText)findViewById(R.id.sendto_name_edit);
					final EditText toEdit = (EditText)findViewById(R.id.sendto_to_edit);
					ContactAccessor mContactAccessor = ContactAccessor.getInstance();
					// 連絡帳情報を一括して取得
					Map result = mContactAccessor.getTelData(this, data);
					String name = (String)result.get("name");
					String num = (String)result.get("num");
					String email = (String)result.get("email");
					item.setSendType(type);
					// Email and phone are both stored whatever the type is. The To field then
					// shows whatever item.getSendto returns for the current type.
					item.setTo(email);
					// An empty or missing contact name keeps the name already entered.
					if(name!=null && name.length()>0) item.setName(name);
					item.setTel(num);
					nameEdit.setText(item.getName());
					toEdit.setText(item.getSendto());
				}
			}
			break;
		}
	}
	
	/**
	 * Android calls this only for configuration changes the activity declares it handles, and in
	 * that case the activity is not recreated. Here it only passes the call to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)  {
		super.onConfigurationChanged(newConfig);
	}
}
