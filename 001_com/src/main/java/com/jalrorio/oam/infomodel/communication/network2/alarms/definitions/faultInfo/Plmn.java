/*
 * Holds three integers and writes them into an int array in three layouts: two packed slots, or
 * three slots in either order; an array too short from start throws
 * ArrayIndexOutOfBoundsException.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.faultInfo;

public class Plmn {

	int mncLength;
	int mnc;
	int mcc;

	public Plmn(String mnc, String mcc) {
		this.mnc = Integer.parseInt(mnc);
		this.mcc = Integer.parseInt(mcc);
		// Leading zeros count: "01" gives mnc 1 but length 2.
		this.mncLength = mnc.length();
	}

	public Plmn(String mnc, String mcc, String mncLength) {
		this.mnc = Integer.parseInt(mnc);
		this.mcc = Integer.parseInt(mcc);
		this.mncLength = Integer.parseInt(mncLength);
	}
	
	public Plmn(int mnc, int mcc, int mncLength) {
		this.mnc = mnc;
		this.mcc = mcc;
		this.mncLength = mncLength;
	}

	public void writeToShortForm(int[] target, int start) {
		// Packs mnc above mcc: mnc 1, mcc 244 gives 1<<16 | 244 = 65780.
		target[start] = (mnc << 16 | mcc);
		target[start + 1] = mncLength;
	}

	public void writeToLongForm(int[] target, int start) {
		target[start] = mncLength;
		target[start + 1] = mnc;
		target[start + 2] = mcc;
	}
	
	public void writeToLongFormReversed(int[] target, int start) {
		target[start+2] = mncLength;
		target[start+1] = mnc;
		target[start] = mcc;
	}
}
