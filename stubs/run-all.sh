#!/usr/bin/env bash
# Starts every stand-in on 127.0.0.1: the IPTV panel (8089) and the app backend with the metadata services (8090).
# Ctrl-C stops both.
cd "$(dirname "$0")/.."
java stubs/panel/IptvPanel.java 8089 &
PANEL=$!
java stubs/backend/AppBackend.java 8090 &
BACKEND=$!
trap 'kill $PANEL $BACKEND' INT TERM EXIT
wait
