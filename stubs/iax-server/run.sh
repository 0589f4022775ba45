#!/bin/bash
# Starts the IAX2 server stand-in on 127.0.0.1:${IAX_PORT:-4569} in the background and prints its pid.
cd "$(dirname "$0")"
python3 server.py > "${IAX_LOG:-/tmp/iax-server.log}" 2>&1 &
echo $!
