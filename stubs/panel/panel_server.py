#!/usr/bin/env python3
"""Stand-in for the VPN panel server, which can't be had here: a small working panel on loopback.

It serves the JSON API that store.vpnvendor.vpnclient.panel.PanelHttpClient calls (the paths and
headers are this project's choice; the JSON fields are the panel DTOs'). It keeps its state in memory,
seeded from panel_data.json beside it (clients, nodes, routing policy, the update file):
- registers devices for client ids it knows and hands out device tokens;
- runs e-mail sign-in sessions: its mail stand-in writes the sign-in token to PANEL_MAIL_FILE
  (and stdout); verify by that token, then poll, then complete with a chosen client;
- answers sessions and profiles, hands out AmneziaWG configs for the nodes it holds, records node
  probe reports, telemetry and hop events, relocates away from excluded nodes;
- answers the tunnel stand-in's handshake datagram (UDP) and TCP connections on the endpoint of each
  node it holds as reachable (a node with "reachable": false is handed out but never answers);
- stands in for the egress the tunnel reaches: GET /generate_204 answers while the device's node has
  traffic ("egress" not false); tests change nodes by POST /stand-in/node, the routing policy by
  POST /stand-in/policy, and read what it was told
  by GET /stand-in/log;
- serves the routing policy with an ETag (304 when not modified), and a version answer with a
  downloadable update file and its SHA-256 (under a base ending in /nodirect: no file, only the
  download page; /badsha: a wrong SHA-256).
Usage: panel_server.py [--port N] [--data FILE]   (defaults: PANEL_PORT or 8787, panel_data.json)
"""
import argparse
import base64
import hashlib
import json
import os
import secrets
import socket
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


class Panel:
    def __init__(self, data, data_dir):
        self.lock = threading.Lock()
        self.data = data
        self.data_dir = data_dir
        self.clients = {c["client_id"]: c for c in data["clients"]}
        self.nodes = {n["server_id"]: n for n in data["nodes"]}
        self.devices = {}        # device token -> {client_id, device_id, server_id, private_key, address}
        self.auth = {}           # auth_session_id -> {email, device_id, token, verified, clients}
        self.probes = []
        self.telemetry = []
        self.hops = []
        self.last_node = None
        self.hop_ids = set()
        update = data["update"]
        path = os.path.join(data_dir, update["file"])
        with open(path if os.path.exists(path) else os.path.join(HERE, update["file"]), "rb") as f:
            self.update_bytes = f.read()
        self.update_sha = hashlib.sha256(self.update_bytes).hexdigest()

    # -- helpers --
    def device(self, token):
        return self.devices.get(token or "")

    def clients_of(self, email):
        return sorted(cid for cid, c in self.clients.items() if c.get("email", "").lower() == email.lower())

    def issue_token(self, client_id, device_id):
        token = secrets.token_hex(16)
        key = base64.b64encode(secrets.token_bytes(32)).decode()
        self.devices[token] = {"client_id": client_id, "device_id": device_id, "server_id": None,
                               "private_key": key, "address": "10.8.0.%d/32" % (len(self.devices) + 2)}
        return token

    def alive_nodes(self, exclude=()):
        return [n for sid, n in sorted(self.nodes.items()) if n.get("up", True) and sid not in exclude]

    def ini(self, dev, node):
        return ("[Interface]\nPrivateKey = %s\nAddress = %s\nDNS = %s\n\n[Peer]\nPublicKey = %s\n"
                "AllowedIPs = 0.0.0.0/0, ::/0\nEndpoint = %s:%d\nPersistentKeepalive = 25\n"
                % (dev["private_key"], dev["address"], self.data.get("dns", "1.1.1.1"), node["public_key"],
                   node["host"], node["port"]))


class Handler(BaseHTTPRequestHandler):
    panel = None
    mail_file = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("panel: " + fmt % args + "\n")

    def send_json(self, code, obj, headers=None):
        body = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n) if n else b""
        return json.loads(raw or b"{}")

    def bearer(self):
        h = self.headers.get("Authorization") or ""
        return h[7:].strip() if h.startswith("Bearer ") else ""

    def base(self):
        return "http://%s" % self.headers.get("Host")

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        url = urlparse(self.path)
        # A base URL ending in /nodirect or /badsha (a test's) picks that variant of the version answer.
        first, _, rest = url.path[1:].partition("/")
        self.variant = first if first in ("nodirect", "badsha") else None
        if self.variant:
            url = url._replace(path="/" + rest)
        name = "%s %s" % (method, url.path)
        fn = ROUTES.get(name)
        if fn is None and method == "GET" and url.path.startswith("/files/"):
            fn = get_file
        if fn is None:
            return self.send_json(404, {"success": False, "message": "no route " + name})
        try:
            with self.panel.lock:
                fn(self, parse_qs(url.query))
        except (ValueError, KeyError) as e:
            self.send_json(400, {"success": False, "message": "bad request: %s" % e})


def unauthorized(h):
    h.send_json(401, {"success": False, "message": "unauthorized"})


def get_version(h, q):
    p = h.panel
    u = p.data["update"]
    url = "%s/files/%s" % (h.base(), u["file"])
    direct = u.get("direct", True) and h.variant != "nodirect"
    h.send_json(200, {"success": True, "api_version": "1", "min_app_version": p.data.get("min_app_version", ""),
                      "latest_version": u["version"], "version_code": u["version_code"],
                      "download_url": url if direct else None,
                      "sha256": ("0" * 64 if h.variant == "badsha" else p.update_sha) if direct else None,
                      "download_page_url": "%s/download" % h.base(),
                      "server_time": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())})


def get_ping(h, q):
    h.send_json(200, {"success": True})


def get_file(h, q):
    p = h.panel
    name = urlparse(h.path).path[len("/files/"):]
    if name == p.data["update"]["file"]:
        data = p.update_bytes
    elif name == "SHA256SUMS.txt":
        data = ("%s  %s\n" % (p.update_sha, p.data["update"]["file"])).encode()
    else:
        return h.send_json(404, {"success": False, "message": "no file"})
    h.send_response(200)
    h.send_header("Content-Type", "application/octet-stream")
    h.send_header("Content-Length", str(len(data)))
    h.end_headers()
    h.wfile.write(data)


def post_register(h, q):
    b = h.body()
    cid, did = b.get("client_id") or "", b.get("device_id") or ""
    if cid not in h.panel.clients:
        return h.send_json(404, {"success": False, "message": "unknown client id"})
    if not did:
        return h.send_json(400, {"success": False, "message": "device_id required"})
    token = h.panel.issue_token(cid, did)
    h.send_json(200, {"success": True, "device_token": token, "expires_at": h.panel.clients[cid].get("expires_at")})


def post_email_request(h, q):
    b = h.body()
    email = (b.get("email") or "").strip()
    if "@" not in email:
        return h.send_json(400, {"success": False, "message": "bad email"})
    sid = b.get("auth_session_id") or str(uuid.uuid4())
    clients = h.panel.clients_of(email)
    token = secrets.token_urlsafe(12)
    h.panel.auth[sid] = {"email": email, "device_id": b.get("device_id"), "token": token,
                         "verified": False, "clients": clients}
    if clients:
        line = "MAIL to=%s token=%s link=vpnclient://signin?token=%s\n" % (email, token, token)
        sys.stdout.write(line)
        sys.stdout.flush()
        with open(Handler.mail_file, "a") as f:
            f.write(line)
    h.send_json(200, {"success": True, "message": "sent", "auth_session_id": sid, "email_known": bool(clients)})


def auth_by(h, sid=None, token=None):
    for k, s in h.panel.auth.items():
        if (sid and k == sid) or (token and s["token"] == token):
            return k, s
    return None, None


def post_email_verify(h, q):
    b = h.body()
    sid, s = auth_by(h, token=b.get("token"))
    if s is None:
        return unauthorized(h)
    s["verified"] = True
    if len(s["clients"]) == 1:
        token = h.panel.issue_token(s["clients"][0], b.get("device_id") or s["device_id"])
        s["done"] = token
        return h.send_json(200, {"success": True, "device_token": token})
    h.send_json(200, {"success": True, "device_token": None, "auth_session_id": sid})


def post_email_poll(h, q):
    b = h.body()
    sid, s = auth_by(h, sid=b.get("auth_session_id"))
    if s is None:
        return h.send_json(404, {"success": False, "status": "unknown"})
    if not s["verified"]:
        return h.send_json(200, {"success": True, "status": "pending"})
    if len(s["clients"]) > 1:
        return h.send_json(200, {"success": True, "status": "choose", "candidates": s["clients"]})
    token = s.get("done") or h.panel.issue_token(s["clients"][0], b.get("device_id") or s["device_id"])
    s["done"] = token
    h.send_json(200, {"success": True, "status": "ok", "device_token": token,
                      "expires_at": h.panel.clients[s["clients"][0]].get("expires_at")})


def post_email_complete(h, q):
    b = h.body()
    sid, s = auth_by(h, sid=b.get("auth_session_id"))
    if s is None or not s["verified"]:
        return unauthorized(h)
    cid = b.get("client_id")
    if cid not in s["clients"]:
        return h.send_json(400, {"success": False, "message": "client not offered"})
    token = h.panel.issue_token(cid, b.get("device_id") or s["device_id"])
    h.send_json(200, {"success": True, "device_token": token, "expires_at": h.panel.clients[cid].get("expires_at")})


def get_session(h, q):
    # the credential is a device token or a client id that the panel knows
    dev = h.panel.device(h.bearer())
    cid = dev["client_id"] if dev else h.bearer()
    if cid not in h.panel.clients:
        return unauthorized(h)
    c = h.panel.clients[cid]
    if dev is None:
        dev = next((d for d in reversed(list(h.panel.devices.values())) if d["client_id"] == cid), {"server_id": None})
    # the client is active while its status is and its subscription hasn't ended
    ended = (c.get("expires_at") or "9999") < time.strftime("%Y-%m-%d", time.gmtime())
    state = "active" if c.get("status_code") == "active" and not ended else "inactive"
    h.send_json(200, {"success": True, "client_id": c["client_id"], "email": c.get("email"), "state": state,
                      "profile": {"status_label": c.get("status_label"), "status_code": c.get("status_code"),
                                  "expires_at": c.get("expires_at"), "traffic": c.get("traffic")},
                      "server_id": dev["server_id"]})


def get_config(h, q):
    p = h.panel
    dev = p.device(h.bearer())
    if dev is None:
        return unauthorized(h)
    node = p.nodes.get(dev["server_id"]) if dev["server_id"] else None
    if node is None or not node.get("up", True):
        alive = p.alive_nodes()
        if not alive:
            return h.send_json(503, {"success": False, "message": "pool exhausted"})
        node = alive[0]
        dev["server_id"] = node["server_id"]
    p.last_node = node["server_id"]
    h.send_json(200, {"success": True, "protocol": (q.get("type") or ["awg2"])[0], "server_id": node["server_id"],
                      "logical_server_id": node.get("logical_server_id", node["server_id"]),
                      "wireguard_ini": p.ini(dev, node), "endpoint_host": node["host"], "endpoint_port": node["port"],
                      "config_version": "1", "issued_at": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())})


def get_nodes(h, q):
    if h.panel.device(h.bearer()) is None:
        return unauthorized(h)
    h.send_json(200, {"success": True, "nodes": [{"server_id": n["server_id"], "host": n["host"], "port": n["port"]}
                                                 for n in h.panel.alive_nodes()]})


def post_nodes_probe(h, q):
    if h.panel.device(h.bearer()) is None:
        return unauthorized(h)
    b = h.body()
    results = b.get("results") or []
    h.panel.probes.append(b)
    h.send_json(200, {"success": True, "updated": len(results)})


def post_relocate(h, q):
    p = h.panel
    dev = p.device(h.bearer())
    if dev is None:
        return unauthorized(h)
    b = h.body()
    exclude = set(b.get("exclude_server_ids") or [])
    if dev["server_id"]:
        exclude.add(dev["server_id"])
    alive = p.alive_nodes(exclude)
    if not alive:
        return h.send_json(200, {"success": False, "action": "pool_exhausted", "message": "no node left"})
    dev["server_id"] = alive[0]["server_id"]
    h.send_json(200, {"success": True, "action": "relocated", "message": "server %d" % dev["server_id"]})


def get_routing_policy(h, q):
    pol = h.panel.data["routing_policy"]
    etag = '"%s"' % pol["version"]
    if h.headers.get("If-None-Match") == etag:
        h.send_response(304)
        h.send_header("ETag", etag)
        h.send_header("Content-Length", "0")
        h.end_headers()
        return
    h.send_json(200, dict(pol, success=True), {"ETag": etag})


def get_egress(h, q):
    # The probe target the tunnel's egress reaches: it answers while the node the device was last
    # given carries traffic ("egress" not false) and drops the connection otherwise.
    node = h.panel.nodes.get(h.panel.last_node)
    if node is not None and node.get("egress") is False:
        h.close_connection = True
        return h.connection.shutdown(socket.SHUT_RDWR)
    h.send_response(204)
    h.send_header("Content-Length", "0")
    h.end_headers()


def post_node(h, q):
    # Tests' control of the stand-in: changes one node's fields (egress, on_egress_fail, ...).
    b = h.body()
    h.panel.nodes[b.pop("server_id")].update(b)
    h.send_json(200, {"success": True})


def post_policy(h, q):
    # Tests' control of the stand-in: changes the routing policy's fields, under a new version (ETag).
    pol = h.panel.data["routing_policy"]
    pol.update(h.body())
    pol["version"] += 1
    h.send_json(200, {"success": True})


def get_log(h, q):
    # What the stand-in was told: node probe reports, telemetry and hop events.
    h.send_json(200, {"probes": h.panel.probes, "telemetry": h.panel.telemetry, "hops": h.panel.hops})


def post_telemetry(h, q):
    p = h.panel
    b = h.body()
    events = b.get("events") or []
    p.telemetry.extend(events)
    action = None
    for e in events:
        node = p.nodes.get(e.get("server_id"))
        if e.get("egress_ok") is False and node is not None:
            action = node.get("on_egress_fail")
    h.send_json(200, {"success": True, "accepted": len(events), "action": action})


def post_hops(h, q):
    b = h.body()
    events = b.get("events") or []
    dup = any(e.get("hop_id") in h.panel.hop_ids for e in events)
    for e in events:
        h.panel.hop_ids.add(e.get("hop_id"))
    h.panel.hops.extend(events)
    h.send_json(200, {"success": True, "accepted": len(events), "duplicate": dup})


ROUTES = {
    "GET /api/v1/version": get_version,
    "GET /api/v1/ping": get_ping,
    "POST /api/v1/devices/register": post_register,
    "POST /api/v1/auth/email/request": post_email_request,
    "POST /api/v1/auth/email/poll": post_email_poll,
    "POST /api/v1/auth/email/verify": post_email_verify,
    "POST /api/v1/auth/email/complete": post_email_complete,
    "GET /api/v1/session": get_session,
    "GET /api/v1/config": get_config,
    "GET /api/v1/nodes": get_nodes,
    "POST /api/v1/nodes/probe": post_nodes_probe,
    "POST /api/v1/relocate": post_relocate,
    "GET /api/v1/routing-policy": get_routing_policy,
    "POST /api/v1/telemetry": post_telemetry,
    "GET /generate_204": get_egress,
    "POST /stand-in/node": post_node,
    "POST /stand-in/policy": post_policy,
    "GET /stand-in/log": get_log,
    "POST /api/v1/telemetry/hops": post_hops,
}


def answer_handshakes(nodes):
    """One thread a reachable node: echoes each datagram on the node's endpoint."""
    def serve(sock):
        while True:
            data, peer = sock.recvfrom(64)
            sock.sendto(b"handshake-ok", peer)
    for n in nodes:
        if not n.get("reachable", True):
            continue
        sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        try:
            sock.bind((n["host"], n["port"]))
        except OSError as e:
            sys.stderr.write("panel: node %s endpoint not served: %s\n" % (n["server_id"], e))
            continue
        threading.Thread(target=serve, args=(sock,), daemon=True).start()
        # The node also takes TCP connections, as the pool probe checks them.
        tcp = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        tcp.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        tcp.bind((n["host"], n["port"]))
        tcp.listen(8)
        threading.Thread(target=lambda t=tcp: [c.close() for c, _ in iter(t.accept, None)], daemon=True).start()


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=int(os.environ.get("PANEL_PORT", "8787")))
    ap.add_argument("--data", default=os.path.join(HERE, "panel_data.json"))
    args = ap.parse_args()
    with open(args.data) as f:
        data = json.load(f)
    Handler.panel = Panel(data, os.path.dirname(os.path.abspath(args.data)))
    Handler.mail_file = os.environ.get("PANEL_MAIL_FILE", "/tmp/panel-mail.log")
    answer_handshakes(data["nodes"])
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("panel: listening on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
