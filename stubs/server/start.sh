#!/usr/bin/env bash
# Starts the shop server stand-in (server.py, for local runs and tests) in the background and returns
# once it answers on 127.0.0.1 ports 80, 443 and 8080. Run from anywhere, e.g. `bash stubs/server/start.sh`.
# It makes, in $ROOT/.run (git-ignored): the TLS key and certificate, the JDK host file pointing the shop's
# host names at this machine, the trust store holding the certificate, and the server's log (server.log,
# where the SMS codes appear). If the server already answers, it returns at once.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)
RUN=$ROOT/.run
HOSTS="shop.example www.shop.example www.mall.example www.store.example api.example www.shop-server.example"

answers() {
    for port in 80 443 8080; do
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null || return 1
    done
}

if answers; then
    exit 0
fi

mkdir -p "$RUN"
SAN=$(printf 'DNS:%s,' $HOSTS)
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=shop.example" \
    -keyout "$RUN/server.key" -out "$RUN/server.crt" \
    -addext "subjectAltName=${SAN%,}" -addext "extendedKeyUsage=serverAuth" 2>/dev/null
rm -f "$RUN/truststore.p12"
"${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -importcert -noprompt -alias shop-stand-in -file "$RUN/server.crt" \
    -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
echo "127.0.0.1 localhost $HOSTS" > "$RUN/hosts"

nohup python3 "$HERE/server.py" "$RUN" > "$RUN/server.log" 2>&1 &
echo $! > "$RUN/server.pid"

for _ in $(seq 100); do
    if answers; then
        exit 0
    fi
    if ! kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null; then
        break
    fi
    sleep 0.2
done
echo "shop server stand-in did not start; see $RUN/server.log:" >&2
tail -n 20 "$RUN/server.log" >&2
exit 1
