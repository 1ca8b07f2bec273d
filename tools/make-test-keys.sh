#!/usr/bin/env bash
# Makes the project's own test keys (self-signed, RSA 2048, 36500 days):
#   src/main/res/raw/zookey.bks        BKS, client key + cert        (DataIO: R.raw.zookey)
#   src/main/res/raw/zootrustkey.bks   BKS, trusts the gateway cert  (DataIO: R.raw.zootrustkey)
#   stubs/server/standin/gateway.p12   PKCS12, gateway key + cert, trusts the client cert
# Every store and key uses the password DataIO gives: KEYSTORE_PASSWORD.
# Usage: tools/make-test-keys.sh [path to bcprov-jdk18on-1.79.jar]
set -euo pipefail
cd "$(dirname "$0")/.."
BC=${1:-$HOME/.m2/repository/org/bouncycastle/bcprov-jdk18on/1.79/bcprov-jdk18on-1.79.jar}
PW=KEYSTORE_PASSWORD
BKS=(-storetype BKS -providerclass org.bouncycastle.jce.provider.BouncyCastleProvider -providerpath "$BC")
RAW=src/main/res/raw
SRV=stubs/server/standin
TMP=$(mktemp -d); trap 'rm -rf "$TMP"' EXIT
mkdir -p "$RAW" "$SRV"
rm -f "$RAW/zookey.bks" "$RAW/zootrustkey.bks" "$SRV/gateway.p12"

# Gateway (server) key pair, PKCS12.
keytool -genkeypair -alias gateway -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=gateway.example, OU=stand-in, O=FentelioBr test" \
  -ext san=dns:gateway.example,dns:localhost,ip:127.0.0.1 \
  -storetype PKCS12 -keystore "$SRV/gateway.p12" -storepass $PW -keypass $PW
keytool -exportcert -alias gateway -storetype PKCS12 -keystore "$SRV/gateway.p12" -storepass $PW \
  -file "$TMP/gateway.cer"

# Client key pair, BKS.
keytool -genkeypair -alias client -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=FentelioBr client, OU=stand-in, O=FentelioBr test" \
  "${BKS[@]}" -keystore "$RAW/zookey.bks" -storepass $PW -keypass $PW
keytool -exportcert -alias client "${BKS[@]}" -keystore "$RAW/zookey.bks" -storepass $PW \
  -file "$TMP/client.cer"

# Each side trusts the other's certificate.
keytool -importcert -noprompt -alias gateway -file "$TMP/gateway.cer" \
  "${BKS[@]}" -keystore "$RAW/zootrustkey.bks" -storepass $PW
keytool -importcert -noprompt -alias client -file "$TMP/client.cer" \
  -storetype PKCS12 -keystore "$SRV/gateway.p12" -storepass $PW
