#!/usr/bin/env bash
# Starts baresip as the SIP peer (config, accounts): extension 3002 registered at the registrar of
# stubs/sip-registrar, answering a call when told; its console reads commands (e.g. "/dial 3001") on stdin.
HERE="$(cd "$(dirname "$0")" && pwd)"
# Line-buffered, so that the tests read each line of its output as soon as it is printed.
exec stdbuf -oL baresip -f "$HERE"
