/*
 * Copies request parameters into a name-to-value map; for a repeated parameter only the first
 * value is kept, since getParameter returns that one.
 */
package kr.sysania.largefileupload.common;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ParameterUtil {

	/* 요청 파라미터를 이름 -> 값(String) 의 Map 으로 만든다 */
	public static Map getParameterMap(HttpServletRequest request) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			parameter.put(name, request.getParameter(name));
		}
		return parameter;
	}
}
