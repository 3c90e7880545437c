"""Consent back end of the bundled location SDK (io.vallelin.shared.GDPRHelper, GDPRUtil).

Under /api.sdk-vendor.example/prod/adid-optant (the base_api_url string and the config's stage):
- POST adid-optant: the JSON body {"data": URL-safe Base64 of {"gaid", "policy": {"gdpr", "test"}}}
  (EncEventBody around GdprBody) keeps that policy for its gaid and answers the kept body; 400 for
  a body that is not such a request.
- GET adid-optant/id/<URL-safe Base64 of the gaid>: the kept {"gaid", "policy"} of that gaid;
  policy gdpr 0 (no record) when none was posted.
- GET adid-optant/country-codes: the map of country name -> ISO code of the countries where the
  consent rules apply, whose values GDPRUtil.updateEUCountriesListAsync keeps.
The kept policies live as long as the server runs.
"""
import base64
import binascii
import json
import threading

JSON = "application/json; charset=utf-8"
OPTANT = "/api.sdk-vendor.example/prod/adid-optant"

COUNTRY_CODES = {
    "Austria": "AT", "Belgium": "BE", "Bulgaria": "BG", "Croatia": "HR", "Cyprus": "CY",
    "Czech Republic": "CZ", "Denmark": "DK", "Estonia": "EE", "Finland": "FI", "France": "FR",
    "Germany": "DE", "Greece": "GR", "Hungary": "HU", "Iceland": "IS", "Ireland": "IE",
    "Italy": "IT", "Latvia": "LV", "Liechtenstein": "LI", "Lithuania": "LT", "Luxembourg": "LU",
    "Malta": "MT", "Netherlands": "NL", "Norway": "NO", "Poland": "PL", "Portugal": "PT",
    "Romania": "RO", "Slovakia": "SK", "Slovenia": "SI", "Spain": "ES", "Sweden": "SE",
    "United Kingdom": "GB",
}

_policies = {}
_lock = threading.Lock()


def _answer(status, obj):
    return status, JSON, json.dumps(obj).encode("utf-8")


def _unwrap(data):
    """The text inside EncEventBody's data, or None."""
    try:
        return base64.urlsafe_b64decode(data + "=" * (-len(data) % 4)).decode("utf-8")
    except (binascii.Error, ValueError, TypeError):
        return None


def post_optant(path, query, body):
    try:
        inner = json.loads(_unwrap(json.loads(body.decode("utf-8"))["data"]))
        gaid, gdpr = inner["gaid"], int(inner["policy"]["gdpr"])
    except (ValueError, TypeError, KeyError, AttributeError):
        return _answer(400, {"error": "body must be {\"data\": Base64 of {\"gaid\", \"policy\": {\"gdpr\"}}}"})
    if not gaid:
        return _answer(400, {"error": "gaid required"})
    kept = {"gaid": gaid, "policy": {"gdpr": gdpr, "test": int(inner["policy"].get("test") or 0)}}
    with _lock:
        _policies[gaid] = kept
    return _answer(200, kept)


def get_optant(path, query, body):
    gaid = _unwrap(path[len(OPTANT + "/id/"):])
    if not gaid:
        return _answer(400, {"error": "no gaid in the path"})
    with _lock:
        kept = _policies.get(gaid)
    return _answer(200, kept or {"gaid": gaid, "policy": {"gdpr": 0, "test": 0}})


def country_codes(path, query, body):
    return _answer(200, COUNTRY_CODES)


ROUTES = {
    ("POST", OPTANT): post_optant,
    ("GET", OPTANT + "/id/*"): get_optant,
    ("GET", OPTANT + "/country-codes"): country_codes,
}
