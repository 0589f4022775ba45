#!/usr/bin/env bash
# Starts the XMPP server stand-in (prosody.cfg.lua) on tcp 127.0.0.1:5222 in the foreground, with the
# accounts of the tests: 201@localhost (the account server's user, its password), 202@localhost and 203@localhost.
HERE="$(cd "$(dirname "$0")" && pwd)"
rm -rf /tmp/xmpp-server && mkdir -p /tmp/xmpp-server/data
prosodyctl --config "$HERE/prosody.cfg.lua" register 201 localhost 'Pilot#2026'
prosodyctl --config "$HERE/prosody.cfg.lua" register 202 localhost 'buddy-secret'
prosodyctl --config "$HERE/prosody.cfg.lua" register 203 localhost 'buddy-secret'
# Each is the other's buddy, both ways subscribed.
for pair in "201 202" "202 201"; do
  set -- $pair
  mkdir -p /tmp/xmpp-server/data/localhost/roster
  printf 'return {\n  ["%s@localhost"] = { subscription = "both"; groups = {}; name = "%s" };\n};\n' "$2" "$2" \
    > "/tmp/xmpp-server/data/localhost/roster/$1.dat"
done
exec prosody --config "$HERE/prosody.cfg.lua"
