#!/usr/bin/env python3
# Stand-in for the account (sign-in) server: HTTPS on this machine, answering the REST calls the app
# makes (form-encoded POSTs) from the users in users.json, with real checks of user, password and
# token. Start it with run.sh.
import json
import os
import secrets
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
USERS_FILE = os.environ.get('ACCOUNT_USERS', os.path.join(HERE, 'users.json'))
BASE = '/agcg-portal/services/'
lock = threading.Lock()
tokens = {}  # token -> email


def load_users():
    with open(USERS_FILE) as f:
        return json.load(f)


def save_users(data):
    with open(USERS_FILE, 'w') as f:
        json.dump(data, f, indent=2)


def find_user(data, email):
    return next((u for u in data['users'] if u['email'].lower() == (email or '').lower()), None)


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, code=200):
        raw = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        path = self.path.split('?')[0]
        with lock:
            data = load_users()
            token_user = find_user(data, tokens.get(self.headers.get('Authorization', '')))
            if path == BASE + 'get_token/4.0':
                user = find_user(data, form.get('email'))
                if user is None or user['password'] != form.get('password'):
                    return self.reply({'status': False, 'error': 'Invalid email or password'})
                token = secrets.token_hex(16)
                tokens[token] = user['email']
                return self.reply({'status': True, 'data': {'auth': token}})
            if path == BASE + 'get_profiles/4.0':
                if token_user is None:
                    return self.reply({'status': False, 'error': 'Token is invalid or expired'})
                profiles = token_user['profiles']
                return self.reply({'status': True, 'count': len(profiles), 'data': profiles})
            if path == BASE + 'change_password/4.0':
                if token_user is None or token_user['password'] != form.get('old_password') or not form.get('new_password'):
                    return self.reply({'status': False, 'error': 'Password not changed'})
                token_user['password'] = form['new_password']
                save_users(data)
                return self.reply({'status': True})
            if path == BASE + 'forget_password/4.0':
                return self.reply({'status': find_user(data, form.get('email')) is not None})
            if path == BASE + 'get_test_server/5.0':
                server = data.get('test_servers', {}).get(form.get('short_name', '').lower())
                if server is None:
                    return self.reply({'status': False, 'error': 'Unknown test server'})
                return self.reply({'status': True, 'data': server})
        self.reply({'status': False, 'error': 'Not found'}, 404)

    def log_message(self, fmt, *args):
        sys.stderr.write('account-server: ' + fmt % args + '\n')


def main():
    port = int(os.environ.get('ACCOUNT_PORT', '443'))
    # The app checks that the host is reachable on its plain HTTP port before a resync.
    probe = ThreadingHTTPServer(('127.0.0.1', int(os.environ.get('ACCOUNT_PROBE_PORT', '80'))), Handler)
    threading.Thread(target=probe.serve_forever, daemon=True).start()
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'server.crt'), os.path.join(HERE, 'server.key'))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print('account-server: https://127.0.0.1:%d' % port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
