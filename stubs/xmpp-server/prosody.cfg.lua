-- The chat server of the tests: Debian's prosody as a user process (run.sh), c2s on
-- 127.0.0.1:5222 for the domain "localhost" (the xmpp domain of the account server's profiles).
-- Plain-text SASL without TLS: the connection stays on this machine.
run_as_root = true
daemonize = false
pidfile = "/tmp/xmpp-server/prosody.pid"
data_path = "/tmp/xmpp-server/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
admins = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "blocklist"; "posix" }
modules_disabled = { "s2s"; "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { debug = "*console" }
VirtualHost "localhost"
