/*
 * Stand-in for the app's server, which can't be had: its WeChat login alone, on the JDK's HTTP server.
 * The openid is derived from WeChat's code; the user whose openid it is started with is bound.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class AppServer {

    public static HttpServer start(String boundOpenid) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xc_manage/appapi/appWxLogin.do", exchange -> {
            String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String openid = form.contains("&code=") ? "openid_" + form.replaceAll(".*&code=([^&]*).*", "$1") : null;
            String body = openid == null ? "{\"code\":\"2\",\"message\":\"缺少code\"}"
                    : openid.equals(boundOpenid) ? "{\"code\":\"0\",\"data\":{\"wxOpenid\":\"" + openid + "\"}}"
                    : "{\"code\":\"1\",\"data\":[{\"wxOpenid\":\"" + openid + "\",\"nickname\":\"微信用户\",\"headimgurl\":\"\"}]}";
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
