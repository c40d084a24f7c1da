/*
 * A no-op upload callback that ignores every completion result, used when callers pass no handler.
 */
package com.valrato.cc.util;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class EmptyUploadHandler implements UpCompletionHandler
{
	@Override
	public void complete(String key, ResponseInfo rinfo, JSONObject response)
	{

	}
}
