package com.fenrorel.nfc.model.info;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.fenrorel.nfc.NfcException;
import com.fenrorel.nfc.NfcManager;
import com.fenrorel.nfc.util.LogFileUtil;

/**
 * Initialize NFC management fragment (on resume) on nfc monitoring (onProcess)
 *
 */
public class InitNfcFragmentHelper extends Fragment {
	/**
	 * NfcException is only printed, so the caller sees no failure.
	 */
	public static void onNewIntent(Intent intent) {
		try {
			NfcManager.getInstance().setIntent(intent);
		} catch (NfcException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		NfcManager.getInstance().resume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		NfcManager.getInstance().pause(getActivity());
	}

	/**
	 * The initialization nfc may be thrown because the device does not support nfc
	 */
	public static void initNFC(Activity activity, Fragment fragment) {
		// A failed init is only logged; the helper fragment is still added below, so resume and
		// pause still reach NfcManager.
		try {
			NfcManager.getInstance().init(activity);
		} catch (NfcException e) {
			LogFileUtil.writeFileSdcard("NFC, not with this equipment1");
			e.printStackTrace();
		}
		// This headless fragment has no tag and no view. It exists so its onResume and onPause
		// drive NfcManager with the host activity's lifecycle.
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// InitNfc activity can open nfc monitoring
		trans.add(new InitNfcFragmentHelper(), null);
		trans.commit();

		//call when you need to perform a use
		fm.executePendingTransactions();

		// The earlier executePendingTransactions attaches the helper before this fragment is
		// added.
		if (fragment != null) {
			FragmentTransaction trans1 = fm.beginTransaction();
			trans1.add(fragment, null);
			trans1.commit();
			//call when you need to perform a use
			fm.executePendingTransactions();
		}
	}

	public static void addFragment(Activity activity, Fragment fragment) {
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		// Null or already-added fragments are skipped and the transaction is never committed. The
		// commit runs asynchronously.
		if (fragment != null && !fragment.isAdded()) {
			trans.add(fragment, null);
			trans.commit();
		}
	}
}
