#!/usr/bin/env bash
# Stand-in for the cabin network the routers serve, made on this machine (needs root): a veth pair
# whose near end rt0 holds this device's address 10.77.0.1 and the router stand-in's 10.77.0.254, and
# whose far end sits in the network namespace "peer" (10.77.0.2), where a second app instance runs.
# It also installs the stand-in for the device's /system/bin/ping. Run it once; it is idempotent.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
mkdir -p /system/bin
install -m 755 "$HERE/ping" /system/bin/ping
if ! ip link show rt0 >/dev/null 2>&1; then
  ip netns add peer 2>/dev/null || true
  ip link add rt0 type veth peer name rt1
  ip link set rt1 netns peer
  ip addr add 10.77.0.1/24 brd + dev rt0
  ip addr add 10.77.0.254/32 dev rt0
  ip link set rt0 up
  ip netns exec peer ip addr add 10.77.0.2/24 brd + dev rt1
  ip netns exec peer ip link set rt1 up
  ip netns exec peer ip link set lo up
fi
