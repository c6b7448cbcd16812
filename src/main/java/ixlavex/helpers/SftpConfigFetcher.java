/*
 * Coroutine body that downloads JSON server metadata over HTTP and turns it into an SFTP server
 * configuration of port, host and a known-hosts style key stream. invoke creates a fresh instance
 * and runs it at once with Unit. Any failure during the fetch or the parsing is logged and yields
 * null instead of throwing.
 */
package ixlavex.helpers;

import http.HttpFetcher;

import java.io.ByteArrayInputStream;
import java.net.URL;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import logging.Log2;

import org.json.JSONObject;

import sftp.SftpServerConfig;

import support.ResultHelper;

public final class SftpConfigFetcher extends SuspendLambda implements Function2 {
   public SftpConfigFetcher(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failed result delivered to the coroutine before any work starts.
      ResultHelper.throwOnFailure(result);

      try {
         // Fetches the whole body as a string; the JSON must contain hostName, hostPort and
         // sshPublicKey.
         String sftpServerConfig = HttpFetcher.fetch(new URL("https://services.vendor.example/sftp/metadata.json"));
         JSONObject jsonObject = new JSONObject(sftpServerConfig);
         String sftpHost = jsonObject.get("hostName").toString();
         // A missing key makes get throw and a non-numeric port makes parseInt throw; both land in
         // the catch below.
         int sftpPort = Integer.parseInt(jsonObject.get("hostPort").toString());
         String sshKey = jsonObject.get("sshPublicKey").toString();
         // Host and public key joined into a single line
         byte[] hostKeyLine = (sftpHost + " " + sshKey).getBytes(Charsets.UTF_8);
         return new SftpServerConfig(sftpPort, new ByteArrayInputStream(hostKeyLine), sftpHost);
      } catch (Exception e) {
         Log2.error("XTremeSocket", "Failed to get SFTP server configuration via HTTP " + e);
         return null;
      }
   }

   @Override
   public final Continuation create(Continuation completion, Object value) {
      // Ignores the value argument, so each created instance starts fresh.
      return new SftpConfigFetcher(2, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return new SftpConfigFetcher(2, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
   }
}
