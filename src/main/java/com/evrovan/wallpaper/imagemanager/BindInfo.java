package com.evrovan.wallpaper.imagemanager;

/**
 * One phone-to-PC binding: a row of manage_device, an entry of the server's device list, or the
 * parameters of a bind link.
 */
public class BindInfo {
	/** Row id (_id). */
	public String id;
	/** _uid. */
	public String uid;
	/** PC id (_pid, "pid"). */
	public String pid;
	/** Client id of this phone (_cid, "cid"). */
	public String cid;
	/** PC name (_pname, "pn"). */
	public String pname;
	/** Wallpaper the PC sends with the bind link ("owp_id"). */
	public String owpId;
	/** Hash of this device's serial ("c"). */
	public String serialHash;
	/** 0 unbound, 1 bound, 2 binding (_binded, "is_fasten"). */
	public int state;
	/** Bind time in milliseconds (_bind_date). */
	public long bindDate;
}
