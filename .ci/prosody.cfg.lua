-- Prosody (Debian package prosody) for the IM bot on this machine, for the tests and a local try.
-- Run from the project root (paths are relative to it):
--   mkdir -p data/prosody && prosody -F --config .ci/prosody.cfg.lua &
--   prosodyctl --config .ci/prosody.cfg.lua register bot localhost botpw
-- Loopback only; no TLS and plain sign-in, since Smack 3.1.0 knows PLAIN but not SCRAM; in-band
-- registration lets an IM client (and the tests) make its own account.
run_as_root = true
data_path = "data/prosody"
certificates = "."
interfaces = { "localhost" }
c2s_ports = { 15222 }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
log = { info = "*console" }
VirtualHost "localhost"
