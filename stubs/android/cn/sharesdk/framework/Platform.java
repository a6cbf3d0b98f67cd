// Stand-in for ShareSDK (a share and sign-in service): a share platform. No one signs in to a platform here, so
// there is never an account to remove.
package cn.sharesdk.framework;

public class Platform {
	public void removeAccount(boolean removeCookie) {
	}
}
