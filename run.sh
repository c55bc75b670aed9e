#!/usr/bin/env bash
# Starts the game server stand-in unless one answers already (VERSION=N makes it report version
# N), then runs the app under Robolectric as its host would and prints what the start page shows.
# The server keeps running: stop it with  kill "$(cat target/game-server.pid)"
set -eu
cd "$(dirname "$0")"
mkdir -p target
up() { (exec 3<>/dev/tcp/127.0.0.1/4567) 2>/dev/null; }
if ! up; then
  nohup java -Dversion="${VERSION:-2}" stubs/server/GameServer.java > target/game-server.log 2>&1 &
  echo $! > target/game-server.pid
  for i in $(seq 100); do up && break; sleep 0.2; done
fi
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false 2> target/app-host.log | grep -aoE '(Started|Start page shows|Update banner shown): .*'
