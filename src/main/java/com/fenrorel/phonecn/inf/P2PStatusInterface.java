/*
 * Contract for checking a peer-to-peer link, local or remote, with the result sent to a listener.
 */
package com.fenrorel.phonecn.inf;

public interface P2PStatusInterface {
	public static interface OnP2PLinkListener {
		void p2pLinkSucceed();

		void p2pLinkFailed();
	}

	void p2pLinkStatus(boolean linkLocal, OnP2PLinkListener listener);
}
