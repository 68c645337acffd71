/*
 * Holds the columns of one ARP table entry as strings, with a getter and setter for each. The
 * object counts as empty until setIPaddress is called; the other setters leave the flag alone, so
 * an entry holding only a hardware address still reports empty.
 */
package pt.belmeria.iad.meoremote.discovery2;

public class ARPFields {
	/**
	 * Cleared only by setIPaddress, even when that is passed null.
	 */
	private boolean empty = true;
	private String IPaddress;
	private String HWtype;
	private String Flags;
	private String HWaddress;
	private String Mask;
	private String Device;
	
	/**
	 * Tells if the object is empty
	 */
	public boolean isEmpty(){
		return empty;
	}
	public String getIPaddress() {
		return IPaddress;
	}
	public String getHWtype() {
		return HWtype;
	}
	public String getFlags() {
		return Flags;
	}
	public String getHWaddress() {
		return HWaddress;
	}
	public String getMask() {
		return Mask;
	}
	public String getDevice() {
		return Device;
	}
	public void setIPaddress(String iPaddress) {
		empty = false;
		IPaddress = iPaddress;
	}
	public void setHWtype(String hWtype) {
		HWtype = hWtype;
	}
	public void setFlags(String flags) {
		Flags = flags;
	}
	public void setHWaddress(String hWaddress) {
		HWaddress = hWaddress;
	}
	public void setMask(String mask) {
		Mask = mask;
	}
	public void setDevice(String device) {
		Device = device;
	}	
}
