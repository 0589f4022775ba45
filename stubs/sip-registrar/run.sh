#!/usr/bin/env bash
# Starts the SIP registrar stand-in (kamailio.cfg) on udp 127.0.0.1:5060 and 10.77.0.254:5060 in the foreground.
HERE="$(cd "$(dirname "$0")" && pwd)"
mkdir -p /tmp/sip-registrar-run
exec kamailio -DD -E -f "$HERE/kamailio.cfg" -A "DBURL=\"text://$HERE/db\"" -P /tmp/sip-registrar.pid -Y /tmp/sip-registrar-run -m 64 -M 8
