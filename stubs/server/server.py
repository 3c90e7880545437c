#!/usr/bin/env python3
"""Local replacement server for the app's hosts (python3 standard library only).

    python3 stubs/server/server.py PORT

Binds 127.0.0.1:PORT. The app reaches it when the system property c25k.server is set
(e.g. http://127.0.0.1:8765): Utils.serverUrl maps https://HOST/PATH?QUERY to
http://127.0.0.1:PORT/HOST/PATH?QUERY.

- Routes: every routes_*.py beside this file is imported; each defines
  ROUTES = {(method, "/host/path"): handler}, handler(path, query, body) -> (status, content_type,
  body_bytes). query is a dict of name -> first value (str); body is the request body (bytes).
  A route claims its (method, path) whatever the query; a path ending in "/*" claims every path
  beneath it.
- Files: any other GET (or HEAD) of /HOST/PATH answers the file data/HOST/PATH, ignoring the
  query; 404 when there is none.
"""
import importlib.util
import mimetypes
import os
import sys
import traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")

mimetypes.add_type("application/x-plist", ".plist")
mimetypes.add_type("application/json", ".json")


def load_routes():
    routes = {}
    for name in sorted(os.listdir(HERE)):
        if not (name.startswith("routes_") and name.endswith(".py")):
            continue
        spec = importlib.util.spec_from_file_location(name[:-3], os.path.join(HERE, name))
        module = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(module)
        for key, handler in getattr(module, "ROUTES", {}).items():
            method, path = key
            key = (method.upper(), path)
            if key in routes:
                sys.stderr.write("warning: %s %s of %s replaces an earlier route\n" % (key[0], path, name))
            routes[key] = handler
    return routes


ROUTES = load_routes()


def data_file(path):
    """The file under data/ for a request path, or None (also for paths leaving data/)."""
    parts = [p for p in unquote(path).split("/") if p]
    if not parts or any(p in (".", "..") for p in parts):
        return None
    file = os.path.join(DATA, *parts)
    return file if os.path.isfile(file) else None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def _body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    # trailer lines up to the empty line
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def _send(self, status, content_type, body, head=False):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if not head:
            self.wfile.write(body)

    def _handle(self, method):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self._body()
        handler = ROUTES.get((method, url.path)) or next(
            (h for (m, p), h in ROUTES.items() if m == method and p.endswith("/*") and url.path.startswith(p[:-1])), None)
        if handler is not None:
            try:
                status, content_type, answer = handler(url.path, query, body)
            except Exception:
                traceback.print_exc()
                status, content_type, answer = 500, "text/plain; charset=utf-8", b"route failed\n"
            self._send(status, content_type, answer, head=(method == "HEAD"))
            return
        if method in ("GET", "HEAD"):
            file = data_file(url.path)
            if file is not None:
                with open(file, "rb") as f:
                    content = f.read()
                content_type = mimetypes.guess_type(file)[0] or "application/octet-stream"
                self._send(200, content_type, content, head=(method == "HEAD"))
                return
        self._send(404, "text/plain; charset=utf-8", ("no %s %s\n" % (method, url.path)).encode("utf-8"),
                   head=(method == "HEAD"))

    def do_GET(self):
        self._handle("GET")

    def do_HEAD(self):
        self._handle("HEAD")

    def do_POST(self):
        self._handle("POST")

    def do_PUT(self):
        self._handle("PUT")

    def do_DELETE(self):
        self._handle("DELETE")


def main():
    if len(sys.argv) != 2 or not sys.argv[1].isdigit():
        sys.stderr.write("usage: python3 server.py PORT\n")
        sys.exit(2)
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    sys.stderr.write("serving %s on http://127.0.0.1:%d (%d routes)\n" % (DATA, server.server_address[1], len(ROUTES)))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
