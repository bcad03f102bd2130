/*
 * Runs a multiple-block read or write against an NFC tag on an AsyncTask background thread and
 * hands the resulting byte array to the listener's onComplete on the main thread. Both methods
 * pass a two-byte address whose high byte is zero.
 */
package com.fenrorel.nfc;

import android.os.AsyncTask;

import com.fenrorel.nfc.cmd.NfcCommand;
import com.fenrorel.nfc.model.NfcTag;

class AsyncNfcRuner {

	public static synchronized void requestRead(final NfcTag nfcTag, final byte startAddress, final byte blockToRead,final RequestListener listener) {
		new AsyncTask<Void, Void, byte[]>() {
			@Override
			protected byte[] doInBackground(Void... params) {
				// Because the first address byte is fixed at 0x00, only the start byte chosen by
				// the caller varies.
				return NfcCommand.SendReadMultipleBlockCommand(nfcTag,new byte[] {0x00,startAddress}, blockToRead);
			}

			@Override
			protected void onPostExecute(byte[] result) {
				 listener.onComplete(result);
			}
		}.execute();

	}

	public static synchronized void requestWrite(final NfcTag nfcTag,final byte StartAddress,final byte[] packageContent, final RequestListener listener) {
		new AsyncTask<Void, Void, byte[]>() {
			@Override
			protected byte[] doInBackground(Void... params) {
				return NfcCommand.SendWriteMultipleBlockCommand(nfcTag,new byte[] {0x00,StartAddress}, packageContent);
			}

			@Override
			protected void onPostExecute(byte[] result) {
				 listener.onComplete(result);
			}
		}.execute();
	}
}
