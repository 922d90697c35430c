#!/bin/sh
# Starts the server from its home folder (the folder of this script), as the README does.
cd "$(dirname "$0")"
mkdir -p logs
exec >> logs/server.out 2>&1
exec java -cp "classes:lib/*" servlet.http.HttpServer
