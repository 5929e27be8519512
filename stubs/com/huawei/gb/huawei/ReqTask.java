/*
 * Stand-in for the Huawei channel glue's request task: the parameters as a form body, posted by
 * the project's own ReqTask.
 */
package com.huawei.gb.huawei;

import java.util.Map;

public class ReqTask extends net.ralnetor.pay.qbao.ReqTask {
	public interface Delegate extends net.ralnetor.pay.qbao.ReqTask.Delegate {
	}

	public ReqTask(Delegate delegate, Map<String, String> params, String url) {
		super(delegate, form(params), url);
	}

	static String form(Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) body.append('&');
			body.append(e.getKey()).append('=').append(e.getValue());
		}
		return body.toString();
	}
}
