#!/usr/bin/env bash
# Starts the account server stand-in in the background on 127.0.0.1:${ACCOUNT_PORT:-443} (HTTPS) and
# :${ACCOUNT_PROBE_PORT:-80} (plain HTTP, the app's reachability check), with a
# copy of users.json under /tmp so runs do not change the checked-in file; prints its pid.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
export ACCOUNT_USERS=${ACCOUNT_USERS:-/tmp/account-server-users.json}
cp "$here/users.json" "$ACCOUNT_USERS"
python3 "$here/server.py" > /tmp/account-server.log 2>&1 &
echo $!
