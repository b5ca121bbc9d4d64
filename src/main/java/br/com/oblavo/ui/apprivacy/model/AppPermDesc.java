/*
 * Holds a permission detail's header and description strings, which are set once in the
 * constructor and read only through the getters.
 */
package br.com.oblavo.ui.apprivacy.model;

public class AppPermDesc {

	private String mPermDtlsHeader;
	private String mPermDtlsDesc;

	public AppPermDesc(String permissionDetailsHeader, String permissionDetailsDesc) {
		this.mPermDtlsHeader = permissionDetailsHeader;
		this.mPermDtlsDesc = permissionDetailsDesc;
	}

	public String getPermissionDetailsHeader() {
		return mPermDtlsHeader;
	}

	public String getPermissionDetailsDesc() {
		return mPermDtlsDesc;
	}
}
