#!/usr/bin/env bash
# Installs and starts the global leaderboard's server, parse-server 9.10.0 on PostgreSQL, on
# 127.0.0.1:1337; does nothing when it already answers. "scripts/parse-server.sh stop" stops it.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=.parse-server
health=http://127.0.0.1:1337/parse/health
if [ "${1:-start}" = stop ]; then
  if [ -f $dir/pid ]; then
    pid=$(cat $dir/pid)
    kill "$pid" 2>/dev/null || true
    while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
    rm -f $dir/pid
  fi
  exit 0
fi
curl -sf $health >/dev/null && exit 0
command -v pg_ctlcluster >/dev/null || { apt-get update -q && apt-get install -y -q postgresql; }
pg_ctlcluster 15 main start >/dev/null 2>&1 || pg_ctlcluster 15 main status >/dev/null
sql() { su postgres -c "psql -tAc \"$1\""; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='quiz'")" = 1 ] || sql "CREATE ROLE quiz LOGIN PASSWORD 'quiz'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='quiz'")" = 1 ] || sql "CREATE DATABASE quiz OWNER quiz"
mkdir -p $dir
cd $dir
[ -d node_modules/parse-server ] || npm install -q parse-server@9.10.0
cat > config.json <<JSON
{"appId": "videogamesquiz", "masterKey": "quiz-master-key",
 "databaseURI": "postgres://quiz:quiz@127.0.0.1:5432/quiz",
 "host": "127.0.0.1", "port": 1337, "mountPath": "/parse",
 "serverURL": "http://127.0.0.1:1337/parse", "allowClientClassCreation": true}
JSON
node_modules/.bin/parse-server config.json > server.log 2>&1 &
echo $! > pid
for _ in $(seq 60); do curl -sf $health >/dev/null && exit 0; sleep 0.5; done
cat server.log
exit 1
