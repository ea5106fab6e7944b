package com.obvovan.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Requests made as the app's code makes them (paths, parameters, bodies, headers), against the local server. */
class LocalServerTest {

    private lateinit var server: LocalServer

    @Before
    fun start() {
        server = LocalServer.start()
    }

    @After
    fun stop() = server.stop()

    private class Answer(val status: Int, val body: ByteArray) {
        val text get() = String(body, Charsets.UTF_8)
        val json: JsonObject get() = JsonParser.parseString(text).asJsonObject
    }

    private fun call(path: String, body: String? = null, auth: String? = null, type: String = "application/json; charset=utf-8"): Answer {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        auth?.let { connection.setRequestProperty("Authorization", it) }
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return Answer(connection.responseCode, stream?.use { it.readBytes() } ?: ByteArray(0))
    }

    private fun encode(name: String, password: String) = Base64.getEncoder().encodeToString("$name:$password".toByteArray())

    @Test
    fun bannerByCountryAndHelpByRegion() {
        assertEquals("exist", call("/Genuine/Redirect/urlcheck.aspx?country=US&app=PLB&site=GS").text)
        assertEquals("none", call("/Genuine/Redirect/urlcheck.aspx?country=CN&app=PLB&site=GS").text)
        val us = call("/Genuine/Redirect/index.aspx?country=US&app=PLB").text
        val gb = call("/Genuine/Redirect/index.aspx?country=GB&app=PLB").text
        assertTrue(us.contains("heat-shrink") && gb.contains("patch panels"))
        assertEquals(404, call("/Genuine/Redirect/index.aspx?country=CN&app=PLB").status)

        val help = JsonParser.parseString(URL(server.baseUrl + "/pub/help.json").readText()).asJsonArray[0].asJsonObject["help"].asJsonArray
        val regions = help.associate { it.asJsonObject["region"].asString to it.asJsonObject["helpList"].asJsonArray }
        assertEquals(setOf("us", "gb", "de", "jp"), regions.keys)
        val url = regions.getValue("us")[0].asJsonObject["url"].asString
        assertTrue(URL(url).readText().contains("Create a cable label"))
    }

    @Test
    fun firmwareIsNewerOnlyAboveTheVersionSent() {
        val check = call("/KNE_ES_UPDATE_SSL/es_update.asmx/verCheck", type = "text/xml;charset=utf-8", body =
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><RequestInfo><FirmUpdateToolInfo> <FirmCategory>ES_TOOL</FirmCategory> " +
                "<OS>Android</OS><Area>ALL</Area><InspectMode>0</InspectMode></FirmUpdateToolInfo> <ModelInfo><Model> " +
                "<Name>Brother PT-E560BT</Name><Spec>0001</Spec></Model></ModelInfo></RequestInfo>").text
        assertTrue(check.contains("<Firm><Category>MAIN</Category><Id>FP-MAIN</Id></Firm>") && check.contains("<Id>FP-FONT_01</Id>"))

        fun update(version: String) = call("/KNE_ES_UPDATE_SSL/es_update.asmx/fileUpdate", type = "text/xml;charset=utf-8", body =
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><RequestInfo><FirmUpdateToolInfo> <FirmCategory/><OS>Android</OS>" +
                "<Area>ALL</Area><InspectMode>0</InspectMode></FirmUpdateToolInfo> <FirmUpdateInfo><Model><SerialNo/>" +
                "<Name>Brother PT-E560BT</Name><Spec>0001</Spec><Driver>Brother PT-E560BT</Driver><Firm><Category>MAIN</Category>" +
                "<Id>FP-MAIN</Id><Version>V$version</Version></Firm></Model><DriverCnt/><LogNo>2</LogNo><NeedResponse>1</NeedResponse>" +
                "</FirmUpdateInfo></RequestInfo>").text
        val newer = update("000")
        assertTrue(newer.contains("<VersionCheck>0</VersionCheck>"))
        val path = Regex("<Path>([^<]*)</Path>").find(newer)!!.groupValues[1]
        ZipInputStream(URL(path.replace(".PRV", ".PDZ")).openStream()).use { zip ->
            assertEquals("PT-E560BT_MAIN_V120.bin", zip.nextEntry!!.name)
            assertTrue(String(zip.readBytes()).contains("VERSION=1.20"))
        }
        val none = update("1.20")
        assertTrue(none.contains("<VersionCheck>1</VersionCheck>") && !none.contains("<Path>"))
    }

    @Test
    fun linkWareLoginThenProjectsTestSetupsAndLabels() {
        val apiKey = encode("YOUR_API_KEY", "YOUR_API_PASSWORD")
        fun login(password: String) = call("/v1/users/login", "{\"type\":\"basic\",\"value\":\"${encode("lead@example.com", password)}\"}", apiKey)
        assertEquals(401, login("wrong").status)
        val personas = login("patch456").json["personas"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("Acme Networks", "Northwind Cabling"), personas.map { it["organization"].asJsonObject["name"].asString })
        val id = personas[0]["id"].asString
        val token = personas[0]["remember_token"].asString

        assertEquals(401, call("/v1/projects?limit=100&orderBy=updated_at%20DESC", auth = encode("brother-$id", "stale")).status)
        val projects = call("/v1/projects?limit=100&orderBy=updated_at%20DESC", auth = encode("brother-$id", token)).json["items"].asJsonArray
        assertEquals(listOf("prj-2", "prj-1"), projects.map { it.asJsonObject["id"].asString })

        val setups = call("/v1/testsetups?project_id=prj-1&projx=true", auth = encode("brother-$id", token)).json["items"].asJsonArray
        assertEquals("[\"prj-1\",\"prj-1a\"]", setups.single().asJsonObject["project_ids"].asString)
        val body = "{\"limit\":%d,\"order_by\":\"status desc\",\"offset\":0,\"sub_project_ids\":[\"prj-1\",\"prj-1a\"]}"
        assertEquals(3, call("/v2/projects/prj-1/labels/count", body.format(0), encode("lp-$id", token)).json["count"].asInt)
        val labels = call("/v2/projects/prj-1/labels", body.format(3), encode("lp-$id", token)).json["items"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("PASS", "PASS", "FAIL"), labels.map { it["status"].asString })
        assertEquals(setOf("Building A", "Building A / Floor 2"), labels.map { it["project_name"].asString }.toSet())
        assertEquals(404, call("/v2/projects/prj-3/labels", body.format(3), encode("lp-$id", token)).status)
    }
}
