package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1. It loads
 * its data from a JSON file (stubs/server/data.json unless another is given) and computes every
 * reply from that data and from what earlier calls changed. Each endpoint is the method of the
 * same name; it takes the posted form params. The caller is the user of the last login.
 */
public class StandInServer implements HttpHandler {
	public static final String DEFAULT_DATA = "stubs/server/data.json";

	private final JSONObject data;
	private final HttpServer http;
	private JSONObject caller;
	private int tokens = 0;
	/** The address that the current request came to, up to its endpoint. */
	private String base;

	public StandInServer(String dataPath, int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String reply;
		try {
			Method endpoint = getClass().getMethod(name, Map.class);
			synchronized (this) {
				base = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1);
				reply = endpoint.invoke(this, form(exchange.getRequestBody())).toString();
			}
		} catch (NoSuchMethodException e) {
			status = 404;
			reply = "no endpoint " + name;
		} catch (InvocationTargetException | IllegalAccessException e) {
			status = 500;
			reply = String.valueOf(e.getCause());
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : buffer.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	// ---- helpers over the data ----

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("response", 1);
	}

	private static JSONObject refuse(String failmsg) throws JSONException {
		return new JSONObject().put("response", 0).put("failmsg", failmsg);
	}

	private JSONArray list(String name) throws JSONException {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** The entry of the named list whose field has the value, or null. */
	public JSONObject find(String listName, String field, String value) throws JSONException {
		JSONArray list = list(listName);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(field).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user that the token names, or the caller when the request sends no token. */
	private JSONObject user(Map<String, String> p) throws JSONException {
		String token = p.get("token");
		return token == null ? caller : find("users", "token", token);
	}

	/** The object's named list, empty when the object or its list is missing. */
	private static JSONArray arrayOf(JSONObject object, String name) {
		JSONArray array = object == null ? null : object.optJSONArray(name);
		return array == null ? new JSONArray() : array;
	}

	private static boolean contains(JSONArray list, String value) {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject person(String userid) throws JSONException {
		JSONObject u = find("users", "userid", userid);
		JSONObject person = new JSONObject().put("userid", userid);
		if (u != null) {
			person.put("username", u.optString("username")).put("imid", u.optString("imid"))
					.put("iconimg", u.optString("iconimg"));
		}
		return person;
	}

	// ---- account ----

	public JSONObject Login(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "account", p.get("account"));
		if (u == null || !u.optString("password").equals(p.get("password"))) {
			return refuse("账号或密码错误");
		}
		caller = u;
		u.put("token", "t" + (++tokens) + "-" + u.optString("userid"));
		JSONObject info = person(u.optString("userid")).put("token", u.optString("token"))
				.put("editable", u.optInt("editable")).put("isfirsttime", u.optInt("isfirsttime"));
		return ok().put("personinfo", info);
	}

	public JSONObject PushStatus(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		return u == null ? refuse("请重新登录") : ok().put("status", u.optInt("pushstatus", 1));
	}

	public JSONObject PushSetting(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return refuse("请重新登录");
		}
		u.put("pushstatus", Integer.parseInt(p.get("status"))).put("pushtoken", p.get("pushtoken"));
		return ok();
	}

	public JSONObject AddMiPushParams(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "userid", p.get("userId"));
		if (u == null) {
			return refuse("用户不存在");
		}
		u.put("regId", p.get("regId")).put("alias", p.get("alias"));
		return ok();
	}

	public JSONObject ChatStatus(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		return u == null ? refuse("请重新登录") : ok().put("voice", u.optInt("voice", 1)).put("shake", u.optInt("shake", 1));
	}

	public JSONObject GetFriendsList(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return refuse("请重新登录");
		}
		JSONArray friends = new JSONArray();
		JSONArray ids = u.optJSONArray("friends");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			friends.put(person(ids.getString(i)));
		}
		return ok().put("friendslist", friends);
	}

	/** Groups of the type that the user belongs to, or all of them for GetAllGroupList. */
	private JSONObject groups(Map<String, String> p, boolean all) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return refuse("请重新登录");
		}
		JSONArray result = new JSONArray();
		JSONArray groups = list("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			if (String.valueOf(g.optInt("type")).equals(p.get("type"))
					&& (all || contains(g.optJSONArray("members"), u.optString("userid")))) {
				result.put(new JSONObject().put("groupid", g.optString("groupid")).put("groupname", g.optString("groupname"))
						.put("groupyyid", g.optString("groupyyid")).put("groupiconurl", g.optString("groupiconurl")));
			}
		}
		return ok().put("grouplist", result);
	}

	public JSONObject GetGroupList(Map<String, String> p) throws JSONException {
		return groups(p, false);
	}

	public JSONObject GetAllGroupList(Map<String, String> p) throws JSONException {
		return groups(p, true);
	}

	public JSONObject GroupStatus(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return refuse("请重新登录");
		}
		JSONArray settings = new JSONArray();
		JSONArray groups = list("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			if (contains(g.optJSONArray("members"), u.optString("userid"))) {
				settings.put(new JSONObject().put("groupid", g.optString("groupid")).put("status", g.optInt("switch", 1)));
			}
		}
		return ok().put("grpsettings", settings);
	}

	public JSONObject UserRegister(Map<String, String> p) throws JSONException {
		if (find("users", "mobile", p.get("mobile")) != null || find("registrations", "mobile", p.get("mobile")) != null) {
			return refuse("该手机号已注册");
		}
		list("registrations").put(new JSONObject(p));
		return ok();
	}

	public JSONObject ModifyPasswd(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null || !u.optString("userid").equals(p.get("userid"))) {
			return refuse("请重新登录");
		}
		if (!u.optString("password").equals(p.get("oldpasswd"))) {
			return refuse("原密码错误");
		}
		u.put("password", p.get("newpasswd"));
		return ok();
	}

	/** Stores the caller's education record named by edurecordid. */
	public JSONObject ModifyEducationInfo(Map<String, String> p) throws JSONException {
		JSONArray records = caller == null ? null : caller.optJSONArray("edurecords");
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (record.optString("edurecordid").equals(p.get("edurecordid"))) {
				for (Map.Entry<String, String> e : p.entrySet()) {
					record.put(e.getKey(), e.getValue());
				}
				return ok();
			}
		}
		return refuse("教育信息不存在");
	}

	// ---- lists ----

	public JSONObject GetDepartmentList(Map<String, String> p) throws JSONException {
		return ok().put("departmentlist", list("departments"));
	}

	public JSONObject InfoCategory(Map<String, String> p) throws JSONException {
		return ok().put("category", list("categories"));
	}

	public JSONObject WordFilter(Map<String, String> p) throws JSONException {
		return ok().put("words", list("words"));
	}

	public JSONObject HezuoShanquanDetail(Map<String, String> p) throws JSONException {
		JSONObject business = find("businesses", "shangquanid", p.get("shangquanid"));
		return business == null ? refuse("商家不存在") : ok().put("shangquandetail", business);
	}

	// ---- groups ----

	public JSONObject GroupDetail(Map<String, String> p) throws JSONException {
		JSONObject g = find("groups", "groupid", p.get("groupid"));
		if (g == null) {
			return new JSONObject().put("response", 2);
		}
		JSONArray members = new JSONArray();
		for (int i = 0; i < g.getJSONArray("members").length(); i++) {
			members.put(person(g.getJSONArray("members").getString(i)));
		}
		JSONObject detail = ok();
		for (String key : new String[] { "groupname", "description", "groupiconurl", "cover", "groupyyid", "isSecret",
				"verifyparams" }) {
			detail.put(key, g.optString(key));
		}
		boolean member = caller != null && contains(g.getJSONArray("members"), caller.optString("userid"));
		return detail.put("masterids", g.getJSONArray("masterids")).put("memberlist", members).put("isExist", member ? "1" : "0");
	}

	/** A group that asks for verify fields refuses a request without answers; a good one adds the caller. */
	public JSONObject JoinGroup(Map<String, String> p) throws JSONException {
		JSONObject g = find("groups", "groupid", p.get("groupid"));
		if (g == null) {
			return refuse("群组不存在");
		}
		if (caller == null) {
			return refuse("请重新登录");
		}
		if (contains(g.getJSONArray("members"), caller.optString("userid"))) {
			return refuse("您已是该群成员");
		}
		String answers = p.get("verifyparams");
		if (g.optString("verifyparams").length() > 0 && (answers == null || answers.length() == 0)) {
			return refuse("请填写入群验证信息");
		}
		g.getJSONArray("members").put(caller.optString("userid"));
		g.put("joinanswers", new JSONObject().put(caller.optString("userid"), answers == null ? "" : answers));
		return ok().put("failmsg", "已加入该群");
	}

	/** The group's pinned items. */
	public JSONObject StickAtDa(Map<String, String> p) throws JSONException {
		JSONObject g = find("groups", "groupid", p.get("groupId"));
		return ok().put("datalist", arrayOf(g, "pinned"));
	}

	/** One page of the list; pages start at 1. */
	private static JSONArray page(JSONArray all, String page, String pageSize, String wrapper) throws JSONException {
		int size = Integer.parseInt(pageSize);
		JSONArray result = new JSONArray();
		for (int i = (Integer.parseInt(page) - 1) * size; i >= 0 && i < all.length() && result.length() < size; i++) {
			result.put(new JSONObject().put(wrapper, all.getJSONObject(i)));
		}
		return result;
	}

	private static JSONObject success() throws JSONException {
		return new JSONObject().put("error_code", "200");
	}

	/** The group's activities, paged by pageIndex and pageSize. */
	public JSONObject GetAtCoterie(Map<String, String> p) throws JSONException {
		JSONObject g = find("groups", "groupid", p.get("GroupID"));
		JSONArray all = arrayOf(g, "activities");
		return new JSONObject().put("atlist", page(all, p.get("pageIndex"), p.get("pageSize"), "AtInfoList"))
				.put("atCount", String.valueOf(all.length())).put("PostUrl", base + "PostDetail")
				.put("DetailUrl", base + "AtDetail").put("result", success());
	}

	/** The group's dynamics with their comments, paged by page and pageSize. */
	public JSONObject GetDynamicList(Map<String, String> p) throws JSONException {
		JSONObject g = find("groups", "groupid", p.get("groupid"));
		if (g == null) {
			return new JSONObject().put("response", 2).put("result", success());
		}
		JSONArray all = arrayOf(g, "dynamics");
		return ok().put("dynamiclist", page(all, p.get("page"), p.get("pageSize"), "activitylist"))
				.put("dynamicCount", String.valueOf(all.length())).put("result", success());
	}

	/** Adds a comment to a dynamic. */
	public JSONObject AddComment(Map<String, String> p) throws JSONException {
		String content = p.get("content") == null ? "" : p.get("content").trim();
		if (content.length() == 0) {
			return refuse("评论内容不能为空");
		}
		JSONArray groups = list("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray dynamics = groups.getJSONObject(i).optJSONArray("dynamics");
			for (int j = 0; dynamics != null && j < dynamics.length(); j++) {
				JSONObject dynamic = dynamics.getJSONObject(j);
				if (dynamic.optString("dynamicid").equals(p.get("dynamicid"))) {
					JSONArray comments = dynamic.getJSONArray("commentlist");
					comments.put(person(p.get("userid")).put("commentid", dynamic.optString("dynamicid") + "-" + (comments.length() + 1))
							.put("content", content));
					return ok();
				}
			}
		}
		return refuse("动态不存在");
	}
}
