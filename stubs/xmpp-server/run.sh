#!/usr/bin/env bash
# Starts the XMPP server stand-in (prosody.cfg.lua) on tcp 127.0.0.1:5222 in the foreground, with the
# accounts of the tests: 201@localhost (the account server's user, the password its profile provisions), 202@localhost and 203@localhost.
HERE="$(cd "$(dirname "$0")" && pwd)"
rm -rf /tmp/xmpp-server && mkdir -p /tmp/xmpp-server/data
prosodyctl --config "$HERE/prosody.cfg.lua" register 201 localhost 'office-secret'
prosodyctl --config "$HERE/prosody.cfg.lua" register 202 localhost 'buddy-secret'
prosodyctl --config "$HERE/prosody.cfg.lua" register 203 localhost 'buddy-secret'
# 201 has 202 and 203 as buddies and each of them has 201, all subscribed both ways.
mkdir -p /tmp/xmpp-server/data/localhost/roster
for entry in "201 202 203" "202 201" "203 201"; do
  set -- $entry
  user=$1; shift
  { echo 'return {'
    for buddy; do printf '  ["%s@localhost"] = { subscription = "both"; groups = {}; name = "%s" };\n' "$buddy" "$buddy"; done
    echo '};'; } > "/tmp/xmpp-server/data/localhost/roster/$user.dat"
done
exec prosody --config "$HERE/prosody.cfg.lua"
