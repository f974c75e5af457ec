/*
 * Sends one request to the server's address plus the type's name, with the params not starting
 * with "_@" as its body, and reports the result to a Callback. A static list of running requests
 * lets a new request cancel an earlier one with the same callback, type and tag, unless batching()
 * was called. With the cache option, a stored reply for the same type and body is delivered first,
 * and each network reply that parses as JSON replaces it. end() clears the loading dialog and the
 * running entry on success, failure or cancel.
 */
package com.dorlavo.beiligong.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.bza;
import unnamed.bzh;

/**
 * One server request. Params starting with "_@" steer the request and are not sent:
 * "_@isShowLoading" (default true) shows a loading dialog whose cancel cancels the request,
 * "_@isCansel" false makes that dialog uncancellable, "_@cacheType" CacheType.ShowCacheAndNet
 * hands the last stored reply first.
 */
public class BaseModel {

	/** Receives a request's reply on the main thread. */
	public interface Callback {
		void onSucceed(EBusinessType type, boolean fromCache, JSONObject data, Object tag);

		void onErrorResult(EBusinessType type, String code, String msg, Object tag);

		void onCancel(EBusinessType type, Object tag);
	}

	/**
	 * Shared by all requests; a model joins it in requestData and leaves it in end().
	 */
	private static final ArrayList<BaseModel> running = new ArrayList<BaseModel>();

	private final EBusinessType type;
	private final Callback callback;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private boolean isBatching = false;
	/**
	 * Once set, late cached and network replies are dropped, so after onCancel the callback hears
	 * nothing more from this request.
	 */
	private boolean cancelled = false;
	private Object tag;
	private ProgressDialog loading;

	public BaseModel(EBusinessType type, Callback callback) {
		this.type = type;
		this.callback = callback;
	}

	public BaseModel putReqParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	/** A request made this way runs beside an earlier one of the same type and tag. */
	public BaseModel batching() {
		isBatching = true;
		return this;
	}

	public BaseModel requestData() {
		return requestData(null);
	}

	public BaseModel requestData(Object tag) {
		this.tag = tag;
		if (!isBatching) {
			// Iterates a copy because cancel() removes the model from running during the loop.
			for (BaseModel model : new ArrayList<BaseModel>(running)) {
				// Two null tags match, while a null and a non-null tag do not.
				if (model.callback == callback && model.type == type
						&& (tag == null ? model.tag == null : tag.equals(model.tag))) {
					model.cancel();
				}
			}
		}
		running.add(this);
		bzh body = new bzh();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (!e.getKey().startsWith("_@")) {
				body.a(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		// The type name, "?" and the body's text form make the key, so the same type with the same
		// sent params shares one stored reply.
		final String cacheKey = type.name() + "?" + body;
		// Compared by identity with CacheType.ShowCacheAndNet; any other value or none skips the
		// cache.
		final boolean useCache = params.get("_@cacheType") == CacheType.ShowCacheAndNet;
		if (useCache) {
			final String cached = cache().getString(cacheKey, null);
			if (cached != null) {
				// Posted rather than delivered at once, so requestData returns first and a cancel
				// before it runs suppresses the cached reply.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							deliver(cached, true);
						}
					}
				});
			}
		}
		// Needs an Activity for the dialog, so a callback that is not one gets no dialog; only an
		// explicit false in "_@isShowLoading" turns it off.
		if (!Boolean.FALSE.equals(params.get("_@isShowLoading")) && callback instanceof Activity) {
			loading = new ProgressDialog((Activity) callback);
			loading.setMessage("加载中...");
			// Only an explicit Boolean false makes the dialog uncancellable; a missing or other
			// value keeps back-cancel, which cancels the request.
			loading.setCancelable(!Boolean.FALSE.equals(params.get("_@isCansel")));
			loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel();
				}
			});
			loading.show();
		}
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + type.name(), body, new bza() {
			@Override
			public void onSuccess(String content) {
				if (cancelled) {
					return;
				}
				// end() runs before delivery, so the dialog is gone and this model is out of
				// running even if the callback starts another request.
				end();
				// Only a reply that parsed as JSON is stored, so an unparseable reply never
				// replaces a good cached one.
				if (deliver(content, false) && useCache) {
					cache().edit().putString(cacheKey, content).apply();
				}
			}

			@Override
			public void onFailure(int statusCode, String content) {
				if (cancelled) {
					return;
				}
				end();
				// The HTTP status goes to the callback as text, with the reply body as the
				// message.
				callback.onErrorResult(type, String.valueOf(statusCode), content, BaseModel.this.tag);
			}
		});
		return this;
	}

	private boolean deliver(String content, boolean fromCache) {
		JSONObject data;
		try {
			// On a parse failure the callback gets code "-1" with the parser's message in place of
			// onSucceed.
			data = new JSONObject(content);
		} catch (JSONException e) {
			callback.onErrorResult(type, "-1", e.getMessage(), tag);
			return false;
		}
		callback.onSucceed(type, fromCache, data, tag);
		return true;
	}

	private void cancel() {
		cancelled = true;
		end();
		callback.onCancel(type, tag);
	}

	private void end() {
		running.remove(this);
		// The dialog may already be closed by its own cancel, so it is dismissed only while
		// showing.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	private static SharedPreferences cache() {
		// Mode 0 is MODE_PRIVATE; stored replies live in their own file, apart from
		// local_business.
		return MyApplication.getInstance().getSharedPreferences("request_cache", 0);
	}
}
