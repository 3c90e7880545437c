"""E-mail list service of the tips screen (tips.GetResponse).

POST /api.mailing-list.example/v3/contacts with the JSON body {"email": "<address>"} adds the
address to the list: 202 with the stored contact, 409 when the list already holds it, 400 when
the body carries no address. The list lives as long as the server runs.
"""
import json

CONTACTS = {}


def add_contact(path, query, body):
    try:
        email = json.loads(body.decode('utf-8')).get('email', '')
    except (ValueError, AttributeError):
        email = ''
    email = email.strip() if isinstance(email, str) else ''
    if not email or '@' not in email:
        return 400, 'application/json', json.dumps({'message': 'email is required'}).encode('utf-8')
    key = email.lower()
    if key in CONTACTS:
        return 409, 'application/json', json.dumps({'message': 'contact already added', 'email': CONTACTS[key]}).encode('utf-8')
    CONTACTS[key] = email
    return 202, 'application/json', json.dumps({'email': email, 'contacts': len(CONTACTS)}).encode('utf-8')


ROUTES = {
    ("POST", "/api.mailing-list.example/v3/contacts"): add_contact,
}
