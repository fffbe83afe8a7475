// Stand-in for the Tencent Open SDK: a failed QQ request.
package com.tencent.tauth;

public class UiError {
}
