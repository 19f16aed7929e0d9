// Stand-in for the Tencent QQ open SDK's UiError (the message of a failure).
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
}
