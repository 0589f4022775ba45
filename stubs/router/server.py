#!/usr/bin/env python3
# Stand-in for a cabin router (a device): the HTTP endpoint the app checks, /api/version.php, on the
# router's address in the cabin network that network.sh makes (ROUTER_ADDRESS, default 10.77.0.254,
# port 80), reporting the platform in ROUTER_PLATFORM (default "CNX 900").
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PLATFORM = os.environ.get('ROUTER_PLATFORM', 'CNX 900')


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def do_GET(self):
        if self.path.split('?')[0] != '/api/version.php':
            self.send_error(404)
            return
        body = json.dumps({'platform': PLATFORM}).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = ThreadingHTTPServer((os.environ.get('ROUTER_ADDRESS', '10.77.0.254'), 80), Handler)
    print('router listening on %s:%d' % server.server_address, flush=True)
    server.serve_forever()
