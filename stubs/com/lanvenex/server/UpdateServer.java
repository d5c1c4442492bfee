/*
 * Stand-in for the Hippy update server and the CDN version server, which are not to be had: a small
 * HTTP server on 127.0.0.1 (free port) that answers from a folder of module zips named
 * <module>-<version>.zip. An int version ("demo-3.zip") is seen by POST /update; the CDN query
 * compares dotted versions ("demo-1.0.2.zip", an int counts as a one-part dotted version).
 *   POST /update                               update query of UpdateManager
 *   POST /x/magic-api/hippy/getLatestVersion   CDN query of CDNUpdateManager (token checked)
 *   GET  /dl/<file>                            302 to /files/<file>, as a CDN does
 *   GET  /files/<file>                         the zip itself
 * Host settings that lead the client here (release build, isDebugVersion false):
 *   ConfigManager "HIPPY_DOMAIN_RELEASE" = "127.0.0.1:<port>" (DomainHelper.getHttpConfigDomain
 *   hands it back as is), common proxy getAPPRequestType() = "http://", getCGIPrefix() =
 *   getBaseUrl(); "HIPPY_DOMAIN_BUNDLE_RELEASE" empty (or "127.0.0.1:<port>" with
 *   HttpHelper.getAPPRequestType() = "http://").
 */
package com.lanvenex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateServer {

    private static final String CDN_PATH = "/x/magic-api/hippy/getLatestVersion";

    private final File mFolder;
    private HttpServer mServer;

    public UpdateServer(File folder) {
        mFolder = folder;
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/update")) {
                send(exchange, 200, update(readJson(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(CDN_PATH)) {
                send(exchange, 200, latestVersion(readJson(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/dl/")) {
                exchange.getResponseHeaders().set("Location", getBaseUrl() + "/files/" + path.substring(4));
                send(exchange, 302, null);
            } else if (path.startsWith("/files/") && new File(mFolder, path.substring(7)).isFile()) {
                send(exchange, 200, Files.readAllBytes(new File(mFolder, path.substring(7)).toPath()));
            } else {
                send(exchange, 404, null);
            }
        } catch (JSONException e) {
            send(exchange, 400, null);
        }
    }

    /** Modules whose newest int version in the folder is above the one the client has. */
    private JSONObject update(JSONObject request) throws JSONException, IOException {
        JSONArray modules = new JSONArray();
        JSONArray infos = request.getJSONArray("vstModuleInfos");
        for (int i = 0; i < infos.length(); i++) {
            String name = infos.getJSONObject(i).getString("sModuleName");
            File zip = newest(name, "\\d+");
            String latest = zip == null ? null : version(zip, name);
            if (latest != null && compare(latest, infos.getJSONObject(i).getString("iVersionCode")) > 0) {
                JSONObject pkg = new JSONObject().put("sUrl", getBaseUrl() + "/dl/" + zip.getName())
                        .put("iSize", zip.length()).put("sMd5", md5(Files.readAllBytes(zip.toPath())));
                modules.put(new JSONObject().put("iUpdateType", 0)
                        .put("iVersionCode", Integer.parseInt(latest))
                        .put("sMaxAppVer", "").put("sMinAppVer", "").put("sMaxSdkVer", "").put("sMinSdkVer", "")
                        .put("sModuleName", name).put("sVersionName", latest).put("stTotalPkg", pkg));
            }
        }
        return new JSONObject().put("iResult", 0).put("vstModules", modules);
    }

    /** Every asked module found in the folder; forceMatch 1 when its newest version is newer. */
    private JSONObject latestVersion(JSONObject request) throws JSONException, IOException {
        JSONArray packages = request.getJSONArray("packages");
        String key = "tvHippy" + packages.getJSONObject(0).getString("version");
        if (!md5(key.getBytes(StandardCharsets.UTF_8)).equals(request.optString("token"))) {
            return new JSONObject().put("ret", 1).put("msg", "bad token");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            String name = packages.getJSONObject(i).getString("name");
            String version = packages.getJSONObject(i).getString("version");
            File zip = newest(name, "\\d+(\\.\\d+)*");
            if (zip != null) {
                String latest = version(zip, name);
                data.put(new JSONObject().put("name", name).put("version", version).put("latest", latest)
                        .put("forceMatch", compare(latest, version) > 0 ? 1 : 0)
                        .put("md5", md5(Files.readAllBytes(zip.toPath())))
                        .put("file", getBaseUrl() + "/dl/" + zip.getName()));
            }
        }
        return new JSONObject().put("ret", 0).put("data", data);
    }

    /** The module's zip with the highest version matching versionPattern, or null. */
    private File newest(String module, String versionPattern) {
        File best = null;
        File[] files = mFolder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (name.startsWith(module + "-") && name.endsWith(".zip")
                    && version(file, module).matches(versionPattern)
                    && (best == null || compare(version(file, module), version(best, module)) > 0)) {
                best = file;
            }
        }
        return best;
    }

    private static String version(File zip, String module) {
        String name = zip.getName();
        return name.substring(module.length() + 1, name.length() - ".zip".length());
    }

    /** Compares dotted versions part by part as numbers; missing parts count as 0. */
    private static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(i < pa.length ? Integer.parseInt(pa[i]) : 0,
                    i < pb.length ? Integer.parseInt(pb[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
