"""Routes of the local server for the share area (MyFitnessPal client API).

- POST /api.myfitnesspal.com/client_api/json/1.1.0 (share.MfpUtils.postData): the JSON body
  {"action": "log_cardio_exercise", "access_token", "app_id", "exercise_id", "duration" (ms),
  "energy_expended", "start_time" ("yyMMdd HH:mm:ss"), "status_update_message", "units"} is
  checked and recorded; the answer echoes the recorded entry with its number. 400 for a body that
  is not such a request. The entries live as long as the server runs.
- POST /api.myfitnesspal.com/v2/oauth2/auth (share.GetAuthorizationCodeAsynck): the JSON body
  {"response_type": "code", "client_id", "redirect_uri", "scope"} gets a new authorization code
  for that client, redirect and scope.

Each handler takes (path, query, body) and returns (status, content_type, body_bytes).
"""
import json
import secrets
import threading

JSON = "application/json; charset=utf-8"
MFP_HOST = "api.myfitnesspal.com"

_entries = []
_codes = {}
_lock = threading.Lock()


def _answer(status, obj):
    return status, JSON, json.dumps(obj).encode("utf-8")


def _body_json(body):
    try:
        obj = json.loads((body or b"").decode("utf-8") or "null")
    except ValueError:
        return None
    return obj if isinstance(obj, dict) else None


def log_cardio_exercise(path, query, body):
    req = _body_json(body)
    if req is None:
        return _answer(400, {"error": "JSON object body required"})
    if req.get("action") != "log_cardio_exercise":
        return _answer(400, {"error": "unknown action %r" % req.get("action")})
    missing = [k for k in ("access_token", "exercise_id", "duration", "energy_expended", "start_time")
               if req.get(k) in (None, "")]
    if missing:
        return _answer(400, {"error": "missing " + ", ".join(missing)})
    if not isinstance(req["duration"], (int, float)) or req["duration"] < 0:
        return _answer(400, {"error": "duration must be a number of milliseconds"})
    with _lock:
        entry = dict(req)
        entry["entry_id"] = len(_entries) + 1
        _entries.append(entry)
    return _answer(200, {"status": "logged", "entry": entry})


def oauth2_auth(path, query, body):
    req = _body_json(body)
    if req is None:
        return _answer(400, {"error": "JSON object body required"})
    if req.get("response_type") != "code":
        return _answer(400, {"error": "unsupported_response_type"})
    if not req.get("client_id") or not req.get("redirect_uri"):
        return _answer(400, {"error": "client_id and redirect_uri required"})
    code = secrets.token_urlsafe(16)
    with _lock:
        _codes[code] = (req["client_id"], req["redirect_uri"], req.get("scope", ""))
    return _answer(200, {"code": code, "client_id": req["client_id"], "redirect_uri": req["redirect_uri"],
                         "scope": req.get("scope", "")})


ROUTES = {
    ("POST", "/" + MFP_HOST + "/client_api/json/1.1.0"): log_cardio_exercise,
    ("POST", "/" + MFP_HOST + "/v2/oauth2/auth"): oauth2_auth,
}
