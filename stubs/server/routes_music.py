"""Routes of the local server for the music area.

- The app's settings API (GET https://www.running-app.example/api/api.php?method=NAME) answers
  from data/www.running-app.example/api/methods/NAME.json: the query picks the file, so this is a
  route and not a plain data file (music_popup_android lives there; other areas' methods may add
  their NAME.json beside it).
- The music server (com.quamevio.sdk.Rocker, base https://api.quamevio.example/v1/): the tag and
  mix lists are filtered from the catalogue files data/api.quamevio.example/v1/tags.json and
  mixes.json by what the request asks for; tags.json itself is a plain data file. Users are kept in
  memory for the life of the server: login finds the user that the app created, creation
  registers the user that the app describes.

Each handler takes (path, query, body) and returns (status, content_type, body_bytes).
"""
import json
import os
import threading
from datetime import datetime, timezone

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
MUSIC_HOST = "api.quamevio.example"
JSON = "application/json; charset=utf-8"

_users = {}  # (username, external_user_id) -> user record (all values strings)
_users_lock = threading.Lock()


def _answer(status, obj):
    return status, JSON, json.dumps(obj).encode("utf-8")


def _param(query, name):
    """One query value, whether the server passes lists (parse_qs) or plain strings."""
    value = (query or {}).get(name)
    if isinstance(value, (list, tuple)):
        value = value[0] if value else None
    return value


def _load(name):
    with open(os.path.join(DATA, MUSIC_HOST, "v1", name), encoding="utf-8") as f:
        return json.load(f)


def _body_json(body):
    try:
        obj = json.loads((body or b"").decode("utf-8") or "{}")
    except ValueError:
        return None
    return obj if isinstance(obj, dict) else None


def _now():
    return datetime.now(timezone.utc).strftime("%Y-%m-%d %H:%M:%S")


# ---- settings API -------------------------------------------------------------------------------

def settings_api(path, query, body):
    method = _param(query, "method") or ""
    if not method or "/" in method or method.startswith("."):
        return _answer(400, {"error": "method missing"})
    file = os.path.join(DATA, "www.running-app.example", "api", "methods", method + ".json")
    if not os.path.isfile(file):
        return _answer(404, {"error": "unknown method " + method})
    with open(file, "rb") as f:
        return 200, JSON, f.read()


# ---- music catalogue ----------------------------------------------------------------------------

def tag_by_id(path, query, body):
    tag_id = _param(query, "id")
    if tag_id is None or not tag_id.lstrip("-").isdigit():
        return _answer(400, {"error": "id missing"})
    return _answer(200, [t for t in _load("tags.json") if t["id"] == int(tag_id)])


def mixes(path, query, body):
    """Mixes carrying the tag named `tag` (any case), or any of the tag ids in `tag_ids`."""
    tags = _load("tags.json")
    name = _param(query, "tag")
    ids = _param(query, "tag_ids")
    if name is not None:
        wanted = {t["id"] for t in tags if t["name"].lower() == name.strip().lower()}
    elif ids is not None:
        wanted = {int(x) for x in ids.split(",") if x.strip().lstrip("-").isdigit()}
    else:
        return _answer(400, {"error": "tag or tag_ids missing"})
    return _answer(200, [m for m in _load("mixes.json") if wanted & set(m.get("tags", []))])


def tag_names(path, query, body):
    """Names of the tags of a category that at least one mix carries."""
    category = (_param(query, "category") or "").lower()
    used = set()
    for m in _load("mixes.json"):
        used.update(m.get("tags", []))
    return _answer(200, [t["name"] for t in _load("tags.json")
                         if t["category"].lower() == category and t["id"] in used])


# ---- music users --------------------------------------------------------------------------------

def user_login(path, query, body):
    req = _body_json(body)
    if not req or not req.get("username") or not req.get("external_user_id"):
        return _answer(400, {"error": "username and external_user_id required"})
    with _users_lock:
        user = _users.get((req["username"], req["external_user_id"]))
        if user is None:
            return _answer(404, {"error": "unknown user"})
        user["last_visit_date"] = _now()
        return _answer(200, {"user_id": int(user["user_id"])})


def user_create(path, query, body):
    req = _body_json(body)
    if not req or not req.get("username") or not req.get("external_user_id"):
        return _answer(400, {"error": "username and external_user_id required"})
    key = (req["username"], req["external_user_id"])
    with _users_lock:
        user = _users.get(key)
        if user is None:
            now = _now()
            user = {
                "user_id": str(len(_users) + 1),
                "username": req["username"],
                "first_name": "",
                "last_name": "",
                "email": req.get("email") or "",
                "user_token": "",
                "register_date": now,
                "last_visit_date": now,
                # A new user has no subscription: level 1, no months; its subscription dates
                # (yyyy-MM-dd, as the SDK reads them) are the day it registered.
                "subscription_id": "1",
                "sub_months": "0",
                "expire_date": now[:10],
                "start_date": now[:10],
                "subscription_downloads": "",
            }
            _users[key] = user
        return _answer(200, {"user": user})


ROUTES = {
    ("GET", "/www.running-app.example/api/api.php"): settings_api,
    ("GET", "/" + MUSIC_HOST + "/v1/tag"): tag_by_id,
    ("GET", "/" + MUSIC_HOST + "/v1/mixes"): mixes,
    ("GET", "/" + MUSIC_HOST + "/v1/tag_names"): tag_names,
    ("POST", "/" + MUSIC_HOST + "/v1/users/login"): user_login,
    ("POST", "/" + MUSIC_HOST + "/v1/users"): user_create,
}
