// Stand-in for the Dropbox API server (api.dropboxapi.com / content.dropboxapi.com, not reachable here): tests set the
// app's Dropbox setting (app.cloud.DropboxSessionManager.config and .host) to requestConfig(...) and HOST, whose
// HttpRequestor answers the SDK's HTTP calls in this process from a local folder (root) instead of sending them. It serves the routes the app calls:
// 2/files/create_folder(_v2), get_metadata, delete(_v2), list_folder, upload, download, with the API's JSON
// bodies, the Dropbox-API-Arg / Dropbox-API-Result headers and its 409 error bodies.
package app.dropbox;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DropboxServer {

    public static final DbxHost HOST = new DbxHost("127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1");

    /** The folder that holds the Dropbox account's files ("/" of the account). */
    public static File root = new File(System.getProperty("java.io.tmpdir"), "cloud-standin/dropbox");

    public static DbxRequestConfig requestConfig(String clientId, String userLocale) {
        return DbxRequestConfig.newBuilder(clientId).withUserLocale(userLocale).withHttpRequestor(new LocalRequestor()).build();
    }

    static class LocalRequestor extends HttpRequestor {

        @Override
        public Response doGet(String url, Iterable<Header> headers) throws IOException {
            return new Response(404, new ByteArrayInputStream(new byte[0]), Collections.<String, List<String>>emptyMap());
        }

        @Override
        public Uploader startPost(final String url, final Iterable<Header> headers) {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            return new Uploader() {
                @Override
                public OutputStream getBody() {
                    return body;
                }

                @Override
                public void close() {
                }

                @Override
                public void abort() {
                }

                @Override
                public Response finish() throws IOException {
                    try {
                        return handle(url, headers, body.toByteArray());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            };
        }

        @Override
        public Uploader startPut(String url, Iterable<Header> headers) {
            return startPost(url, headers);
        }
    }

    static HttpRequestor.Response handle(String url, Iterable<HttpRequestor.Header> headers, byte[] body) throws JSONException, IOException {
        String route = url.substring(url.indexOf("/2/") + 3);
        String auth = null, apiArg = null;
        for (HttpRequestor.Header header : headers) {
            if (header.getKey().equalsIgnoreCase("Authorization")) auth = header.getValue();
            if (header.getKey().equalsIgnoreCase("Dropbox-API-Arg")) apiArg = header.getValue();
        }
        // Any non-empty Bearer token passes, so a wrong or revoked token never gets the 401 that
        // the real API sends.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            return error(401, "invalid_access_token/", new JSONObject().put(".tag", "invalid_access_token"));
        }
        JSONObject arg = new JSONObject(apiArg != null ? apiArg : (body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8)));
        String path = arg.optString("path", "");
        File file = fileOf(path);
        switch (route) {
            case "files/create_folder":
            case "files/create_folder_v2": {
                if (file.exists()) {
                    // The conflict is always reported as folder, even when a file sits at the
                    // path, where the real API would answer file.
                    return error(409, "path/conflict/folder/", new JSONObject().put(".tag", "path")
                            .put("path", new JSONObject().put(".tag", "conflict").put("conflict", new JSONObject().put(".tag", "folder"))));
                }
                if (!file.mkdirs()) {
                    return error(409, "path/no_write_permission/", new JSONObject().put(".tag", "path")
                            .put("path", new JSONObject().put(".tag", "no_write_permission")));
                }
                JSONObject meta = metadata(file);
                return ok(route.endsWith("_v2") ? new JSONObject().put("metadata", meta) : meta, null);
            }
            case "files/get_metadata":
                if (!file.exists()) return notFound("path", route);
                return ok(metadata(file), null);
            case "files/delete":
            case "files/delete_v2": {
                if (!file.exists()) return notFound("path_lookup", route);
                JSONObject meta = metadata(file);
                deleteTree(file);
                return ok(route.endsWith("_v2") ? new JSONObject().put("metadata", meta) : meta, null);
            }
            case "files/list_folder": {
                if (!file.isDirectory()) return notFound("path", route);
                JSONArray entries = new JSONArray();
                File[] children = file.listFiles();
                if (children != null) {
                    Arrays.sort(children);
                    for (File child : children) entries.put(metadata(child));
                }
                // The whole folder comes back in one reply with has_more false and a fixed cursor,
                // so list_folder/continue is never needed, and a recursive argument is ignored.
                return ok(new JSONObject().put("entries", entries).put("cursor", "local-cursor").put("has_more", false), null);
            }
            case "files/upload": {
                Object mode = arg.opt("mode");
                String modeTag = mode instanceof JSONObject ? ((JSONObject) mode).optString(".tag") : String.valueOf(mode);
                if (file.exists() && !"overwrite".equals(modeTag)) {
                    return error(409, "path/conflict/file/", new JSONObject().put(".tag", "path")
                            .put("reason", new JSONObject().put(".tag", "conflict").put("conflict", new JSONObject().put(".tag", "file")))
                            .put("upload_session_id", "local"));
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(body);
                }
                return ok(metadata(file), null);
            }
            case "files/download": {
                if (!file.isFile()) return notFound("path", route);
                Map<String, List<String>> resultHeaders = new HashMap<>();
                resultHeaders.put("Dropbox-API-Result", Collections.singletonList(metadata(file).toString()));
                return new HttpRequestor.Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), resultHeaders);
            }
            default:
                return error(400, "unknown route " + route, new JSONObject().put(".tag", "other"));
        }
    }

    static File fileOf(String path) {
        // Paths map straight onto the local file system, so lookups follow its case rules, while
        // Dropbox itself matches paths without regard to case.
        return path.isEmpty() || path.equals("/") ? root : new File(root, path.startsWith("/") ? path.substring(1) : path);
    }

    static JSONObject metadata(File file) throws JSONException {
        String display = "/" + root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        JSONObject meta = new JSONObject();
        meta.put(".tag", file.isDirectory() ? "folder" : "file");
        meta.put("name", file.getName());
        // The id comes from the lower-cased path, so a moved or renamed entry gets a new id,
        // unlike the real service, whose ids stay with the item.
        meta.put("id", "id:" + Integer.toHexString(display.toLowerCase(Locale.ROOT).hashCode()));
        meta.put("path_lower", display.toLowerCase(Locale.ROOT));
        meta.put("path_display", display);
        if (file.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            meta.put("client_modified", modified);
            meta.put("server_modified", modified);
            // rev is only the modification time in hex, not a server revision.
            meta.put("rev", String.format(Locale.ROOT, "%015x", file.lastModified()));
            meta.put("size", file.length());
            meta.put("is_downloadable", true);
        }
        return meta;
    }

    static HttpRequestor.Response notFound(String tag, String route) throws JSONException {
        return error(409, tag + "/not_found/", new JSONObject().put(".tag", tag).put(tag, new JSONObject().put(".tag", "not_found")));
    }

    static HttpRequestor.Response ok(JSONObject json, Map<String, List<String>> headers) {
        Map<String, List<String>> h = headers != null ? headers : new HashMap<>();
        h.put("Content-Type", Collections.singletonList("application/json"));
        return new HttpRequestor.Response(200, new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8)), h);
    }

    static HttpRequestor.Response error(int status, String summary, JSONObject error) throws JSONException {
        JSONObject json = new JSONObject().put("error_summary", summary).put("error", error);
        Map<String, List<String>> h = new HashMap<>();
        h.put("Content-Type", Collections.singletonList("application/json"));
        h.put("X-Dropbox-Request-Id", Collections.singletonList("local"));
        return new HttpRequestor.Response(status, new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8)), h);
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
