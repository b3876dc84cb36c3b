/*
 * Stand-in backend (the dealer's real backend cannot be had here): the SOAP login and mobile
 * services, the REST car service and the image service that the app calls, on 127.0.0.1. It
 * keeps its state in memory, seeded from data.json beside this folder, answers every call from
 * that state and the request, and checks the session token that Authenticate handed out.
 *
 * Run it alone with: java -cp <classes> autoit.backend.StandInBackend [port]
 */
package autoit.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInBackend {
	private static final String MOBILE = "/Public/Mobile/";

	public JsonObject data;
	private final Map<String, JsonObject> sessions = new java.util.HashMap<String, JsonObject>();
	private final Gson gson = new Gson();
	private HttpServer server;

	public StandInBackend(JsonObject data) {
		this.data = data;
	}

	/** A backend seeded from the data file that ships beside its source. */
	public static StandInBackend fromDataFile() throws IOException {
		return new StandInBackend(readDataFile());
	}

	/** Puts the data back as the data file has it; sessions stay. */
	public void reset() throws IOException {
		data = readDataFile();
	}

	private static JsonObject readDataFile() throws IOException {
		File file = new File(System.getProperty("autoit.data", "stubs/backend/data.json"));
		return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Starts listening on 127.0.0.1 (port 0: any free port) and returns the base address. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		String address = fromDataFile().start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("Stand-in backend at " + address);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getRawPath();
		byte[] body = readAll(exchange.getRequestBody());
		if (path.equals(MOBILE + "AutoItLogin.svc") || path.equals(MOBILE + "AutoItMobile.svc")) {
			soap(exchange, body);
		} else if (path.startsWith(MOBILE + "CarAdminMobile.svc/")) {
			rest(exchange, segments(path, MOBILE + "CarAdminMobile.svc/"), body);
		} else if (path.startsWith(MOBILE + "ImageService.svc/")) {
			image(exchange, segments(path, MOBILE + "ImageService.svc/"));
		} else {
			reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- SOAP ----

	private void soap(HttpExchange exchange, byte[] body) throws Exception {
		String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
		String operation = action.substring(action.lastIndexOf('/') + 1);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document request = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
		Element call = firstElement(request.getElementsByTagNameNS("*", "Body").item(0));
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element) {
				Element param = (Element) child;
				boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
				params.put(param.getLocalName(), nil ? null : param.getTextContent());
			}
		String result;
		if (operation.equals("Authenticate")) {
			result = authenticate(params.get("userId"), params.get("password"));
		} else if (!sessions.containsKey(params.get("authenenticationToken"))) {
			soapFault(exchange, "Invalid or expired session");
			return;
		} else {
			result = mobile(operation, params, sessions.get(params.get("authenenticationToken")));
		}
		String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + operation
				+ "Response xmlns=\"http://tempuri.org/\">"
				+ (result == null ? "" : "<" + operation + "Result>" + escape(result) + "</" + operation + "Result>")
				+ "</" + operation + "Response></s:Body></s:Envelope>";
		reply(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void soapFault(HttpExchange exchange, String message) throws IOException {
		String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
				+ "<faultcode>s:Client</faultcode><faultstring>" + escape(message)
				+ "</faultstring></s:Fault></s:Body></s:Envelope>";
		reply(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The user's login record with a new session, or an empty object for a wrong user or password. */
	String authenticate(String userName, String password) {
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("UserName").getAsString().equalsIgnoreCase(userName == null ? "" : userName.trim())
					&& user.get("Password").getAsString().equals(password)) {
				JsonObject login = user.deepCopy();
				login.remove("Password");
				String session = UUID.randomUUID().toString();
				sessions.put(session, user);
				login.addProperty("SessionId", session);
				return gson.toJson(login);
			}
		}
		return "{}";
	}

	/** The JSON text that a mobile service operation answers. */
	String mobile(String operation, Map<String, String> params, JsonObject user) {
		switch (operation) {
		case "GetAllLocations":
			return gson.toJson(array("locations"));
		case "GetVehicle":
			return gson.toJson(car(Integer.parseInt(params.get("vehicleId"))));
		case "GetImagesForVehicle": {
			StringBuilder ids = new StringBuilder();
			for (JsonObject image : where("images", "VehicleId", params.get("vehicleId")))
				ids.append(ids.length() == 0 ? "" : ",").append(image.get("ImageId").getAsInt());
			return "[" + ids + "]";
		}
		case "GetCustomerList": {
			JsonArray found = new JsonArray();
			String name = lower(params.get("name")), phone = params.get("phone") == null ? "" : params.get("phone").trim();
			for (JsonElement element : array("customers")) {
				JsonObject customer = element.getAsJsonObject();
				if (lower(text(customer, "CustomerName")).contains(name) && (text(customer, "C_PhoneNumber").contains(phone)
						|| text(customer, "C_CellPhoneNumber").contains(phone)))
					found.add(customer);
			}
			return gson.toJson(found);
		}
		case "GetCustomer": {
			java.util.List<JsonObject> found = where("customers", "CustomerID", params.get("customerId"));
			return found.isEmpty() ? null : gson.toJson(found.get(0));
		}
		case "AddCustomerV2":
		case "EditCustomerV2": {
			JsonObject customer;
			if (operation.equals("AddCustomerV2")) {
				customer = new JsonObject();
				customer.addProperty("CustomerID", String.valueOf(nextId("customers", "CustomerID")));
				array("customers").add(customer);
			} else {
				java.util.List<JsonObject> found = where("customers", "CustomerID", params.get("customerid"));
				if (found.isEmpty())
					return "{\"CustomerId\":\"0\"}";
				customer = found.get(0);
			}
			String[][] fields = { { "firstname", "C_Name1" }, { "lastname", "C_Name2" }, { "socialsecuritynumber", "C_CprNumber1" },
					{ "addressandnumber", "C_Address" }, { "postalcode", "C_PostalCode" }, { "city", "C_City" }, { "email", "C_Email" },
					{ "phonenumber", "C_PhoneNumber" }, { "cellphonenumber", "C_CellPhoneNumber" },
					{ "workphonenumber", "C_PhoneNumberWork" }, { "cvrnumber", "C_CvrNumber" },
					{ "driverslicensenumber", "DrivingLicenseNumber" } };
			for (String[] field : fields)
				customer.addProperty(field[1], params.get(field[0]) == null ? "" : params.get(field[0]));
			customer.addProperty("CustomerName", (text(customer, "C_Name1") + " " + text(customer, "C_Name2")).trim());
			String image = params.get("driverLicenseImage");
			if (image != null && !image.isEmpty()) {
				for (JsonObject old : where("licenceImages", "CustomerID", text(customer, "CustomerID")))
					array("licenceImages").remove(old);
				JsonObject licence = new JsonObject();
				licence.addProperty("CustomerID", text(customer, "CustomerID"));
				licence.addProperty("Bytes", image);
				array("licenceImages").add(licence);
			}
			return "{\"CustomerId\":\"" + text(customer, "CustomerID") + "\"}";
		}
		case "GetPersonFromSocialSecurityNumber": {
			java.util.List<JsonObject> found = where("persons", "cpr", params.get("socialsecuritynumber").replace("-", "").trim());
			return found.isEmpty() ? null : gson.toJson(found.get(0));
		}
		case "GetLicenseNumbers":
			return gson.toJson(array("plates"));
		case "GetSalesPersonList":
			return gson.toJson(array("salesPersons"));
		case "CreateTestDrive":
			return "{\"ActivityId\":\"" + createTestDrive(params, user) + "\"}";
		case "GetTestDrivesByVehicle":
		{
			JsonArray found = new JsonArray();
			for (JsonObject drive : where("testDrives", "CarId", params.get("vehicleId")))
				found.add(testDrive(drive));
			return gson.toJson(found);
		}
		case "GetTestDrivesByDate": {
			String from = sortable(params.get("fromDate"), true), to = sortable(params.get("toDate"), true);
			JsonArray found = new JsonArray();
			for (JsonElement element : array("testDrives")) {
				String start = sortable(text(element.getAsJsonObject(), "ActivityStartDateString"), false);
				if (start.compareTo(from) >= 0 && start.compareTo(to) <= 0)
					found.add(testDrive(element.getAsJsonObject()));
			}
			return gson.toJson(found);
		}
		case "CreateTestDriveFeedBack":
		case "CreateTestDriveFollowUp": {
			java.util.List<JsonObject> found = where("testDrives", "Id", params.get("activityId"));
			if (found.isEmpty())
				return "{\"ActivityId\":\"0\"}";
			JsonObject drive = found.get(0);
			drive.addProperty("Rating", Integer.parseInt(params.get("rating")));
			drive.addProperty("Result", params.get("result"));
			if (operation.equals("CreateTestDriveFeedBack"))
				return "{\"ActivityId\":\"" + text(drive, "Id") + "\"}";
			JsonObject followUp = new JsonObject();
			followUp.addProperty("Id", nextId("followUps", "Id") + 1000);
			followUp.add("ParentActivityId", drive.get("Id"));
			followUp.addProperty("ActivityStartDateString", params.get("followupdatetime"));
			followUp.addProperty("EmployeeName", params.get("followby"));
			followUp.addProperty("ResponsibleSalesPerson", Integer.parseInt(params.get("salesPersonId")));
			array("followUps").add(followUp);
			return "{\"ActivityId\":\"" + text(followUp, "Id") + "\"}";
		}
		case "GenerateTestDriveByActivityWithSignature": {
			java.util.List<JsonObject> found = where("testDrives", "Id", params.get("activityId"));
			if (found.isEmpty())
				return "{\"ReportId\":\"0\"}";
			JsonObject report = new JsonObject();
			int id = nextId("reports", "ReportId");
			report.addProperty("ReportId", id);
			report.add("ActivityId", found.get(0).get("Id"));
			report.addProperty("Signature", params.get("signature"));
			array("reports").add(report);
			found.get(0).addProperty("PrintReportId", id);
			return "{\"ReportId\":\"" + id + "\"}";
		}
		case "GetReportDocument": {
			java.util.List<JsonObject> found = where("reports", "ReportId", params.get("reportId"));
			return found.isEmpty() ? null : java.util.Base64.getEncoder().encodeToString(agreement(found.get(0)));
		}
		default:
			throw new IllegalArgumentException("Unknown operation " + operation);
		}
	}

	/** Books a test drive from the app's dd/MM/yyyy HH mm times; answers its id, or 0. */
	private int createTestDrive(Map<String, String> params, JsonObject user) {
		JsonObject car = car(Integer.parseInt(params.get("vehicleid")));
		java.util.List<JsonObject> customers = where("customers", "CustomerID", params.get("customerid"));
		String start = monthFirst(params.get("startDateTime")), end = monthFirst(params.get("endDateTime"));
		if (car == null || customers.isEmpty() || start == null || end == null)
			return 0;
		JsonObject drive = new JsonObject();
		int id = nextId("testDrives", "Id");
		drive.addProperty("Id", id);
		drive.add("CarId", car.get("VehicleId"));
		drive.addProperty("CustomerId", Integer.parseInt(params.get("customerid")));
		drive.addProperty("ActivityStartDateString", start);
		drive.addProperty("ActivityEndDateString", end);
		drive.addProperty("Rating", 0);
		drive.addProperty("Result", "");
		drive.addProperty("Description", params.get("comment"));
		drive.addProperty("CanContactCustomer", Boolean.parseBoolean(params.get("canContactcustomer")));
		drive.addProperty("CarPlateId", Integer.parseInt(params.get("licenceNumberPlate")));
		drive.addProperty("Signature", params.get("signature"));
		drive.addProperty("EmployeeName", text(user, "FirstName") + " " + text(user, "LastName"));
		drive.addProperty("ActivityTypeName", "Prøvetur");
		array("testDrives").add(drive);
		return id;
	}

	/**
	 * A test drive as the app reads it: with its customer's and car's details filled in, and its
	 * state: 2 rated, 3 over and waiting for its rating, 1 still to come.
	 */
	public JsonObject testDrive(JsonObject stored) {
		JsonObject drive = stored.deepCopy();
		String now = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
		drive.addProperty("State", drive.get("Rating").getAsInt() > 0 ? 2
				: sortable(text(drive, "ActivityEndDateString"), false).compareTo(now) < 0 ? 3 : 1);
		java.util.List<JsonObject> customers = where("customers", "CustomerID", text(stored, "CustomerId"));
		if (!customers.isEmpty())
			for (String field : new String[] { "C_Name1", "C_Name2", "C_Email", "C_PhoneNumber", "C_CellPhoneNumber",
					"C_Address", "C_City", "C_PostalCode", "DrivingLicenseNumber" })
				drive.addProperty(field, text(customers.get(0), field));
		JsonObject car = car(stored.get("CarId").getAsInt());
		if (car != null) {
			drive.addProperty("FabrikatNavn", text(car, "MakeName"));
			drive.addProperty("ModelNavn", text(car, "ModelName"));
			drive.addProperty("VariantBetegnelse", text(car, "VariantDescription"));
			drive.addProperty("Registreringsnummer", text(car, "RegistrationNumber"));
			drive.addProperty("ModelAargang", Integer.parseInt(text(car, "RegistrationModelYear")));
		}
		return drive;
	}

	/** dd/MM/yyyy HH mm as MM/dd/yyyy HH mm; null when it is not such a time. */
	private static String monthFirst(String time) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d\\d)/(\\d\\d)/(\\d{4}) (\\d\\d) (\\d\\d)")
				.matcher(time == null ? "" : time.trim());
		return m.matches() ? m.group(2) + "/" + m.group(1) + "/" + m.group(3) + " " + m.group(4) + " " + m.group(5) : null;
	}

	/** A time as yyyyMMddHHmm, from the app's dd/MM/yyyy HH mm or the stored MM/dd/yyyy HH mm. */
	private static String sortable(String time, boolean dayFirst) {
		String[] p = time.trim().split("[/ ]");
		return p[2] + (dayFirst ? p[1] + p[0] : p[0] + p[1]) + p[3] + p[4];
	}

	/** The agreement of a test drive as a one-page PDF: its details and, when given, the signature. */
	private byte[] agreement(JsonObject report) {
		JsonObject drive = testDrive(where("testDrives", "Id", text(report, "ActivityId")).get(0));
		String[] lines = { "Aftale om prøvetur nr. " + text(drive, "Id"),
				"Kunde: " + text(drive, "C_Name1") + " " + text(drive, "C_Name2"),
				"Bil: " + text(drive, "FabrikatNavn") + " " + text(drive, "ModelNavn") + " " + text(drive, "VariantBetegnelse"),
				"Reg.nr.: " + text(drive, "Registreringsnummer"),
				"Fra: " + text(drive, "ActivityStartDateString") + "  Til: " + text(drive, "ActivityEndDateString"),
				"Sælger: " + text(drive, "EmployeeName") };
		StringBuilder page = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
		for (String line : lines)
			page.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		page.append(" ET");
		byte[] signature = null;
		int width = 0, height = 0;
		try {
			String base64 = text(report, "Signature");
			java.awt.image.BufferedImage image = base64.isEmpty() ? null
					: javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(base64)));
			if (image != null) {
				width = image.getWidth();
				height = image.getHeight();
				ByteArrayOutputStream rgb = new ByteArrayOutputStream();
				java.util.zip.DeflaterOutputStream deflate = new java.util.zip.DeflaterOutputStream(rgb);
				for (int y = 0; y < height; y++)
					for (int x = 0; x < width; x++) {
						int argb = image.getRGB(x, y), alpha = argb >>> 24;
						for (int shift = 16; shift >= 0; shift -= 8)
							deflate.write(255 - ((255 - ((argb >> shift) & 0xff)) * alpha / 255));
					}
				deflate.close();
				signature = rgb.toByteArray();
				page.append(" q 200 0 0 ").append(200 * height / Math.max(1, width)).append(" 50 500 cm /Sig Do Q");
			}
		} catch (IOException e) {
			signature = null;
		}
		java.nio.charset.Charset latin = java.nio.charset.Charset.forName("windows-1252");
		byte[] content = page.toString().getBytes(latin);
		java.util.List<byte[]> objects = new java.util.ArrayList<byte[]>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>".getBytes(latin));
		objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>".getBytes(latin));
		objects.add(("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >>"
				+ (signature == null ? "" : " /XObject << /Sig 6 0 R >>") + " >> >>").getBytes(latin));
		objects.add(stream("", content));
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>".getBytes(latin));
		if (signature != null)
			objects.add(stream(" /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", signature));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		java.util.List<Integer> offsets = new java.util.ArrayList<Integer>();
		pdf.writeBytes("%PDF-1.4\n".getBytes(latin));
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.size());
			pdf.writeBytes(((i + 1) + " 0 obj\n").getBytes(latin));
			pdf.writeBytes(objects.get(i));
			pdf.writeBytes("\nendobj\n".getBytes(latin));
		}
		int xref = pdf.size();
		StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets)
			tail.append(String.format("%010d 00000 n \n", offset));
		tail.append("trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		pdf.writeBytes(tail.toString().getBytes(latin));
		return pdf.toByteArray();
	}

	private static byte[] stream(String dictionary, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(("<< /Length " + data.length + dictionary + " >>\nstream\n").getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(data);
		out.writeBytes("\nendstream".getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	private static String text(JsonObject record, String field) {
		return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
	}

	private static String lower(String text) {
		return text == null ? "" : text.trim().toLowerCase(java.util.Locale.ROOT);
	}

	// ---- REST (CarAdminMobile.svc) ----

	private void rest(HttpExchange exchange, String[] path, byte[] body) throws IOException {
		String operation = path[0];
		String session = path.length > 1 ? path[1] : null;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith("authenticationToken="))
					session = decode(pair.substring(pair.indexOf('=') + 1));
				else if (pair.startsWith("imageId="))
					path = new String[] { operation, decode(pair.substring(pair.indexOf('=') + 1)) };
		if (body.length > 0) {
			JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			if (request.has("authenticationToken"))
				session = request.get("authenticationToken").getAsString();
		}
		if (!sessions.containsKey(session)) {
			reply(exchange, 401, "text/plain", "Invalid or expired session".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (operation.equals("GetVehicleImage") || operation.equals("GetVehicleImageFromImageId")) {
			image(exchange, new String[] { operation, path[2] });
			return;
		}
		JsonElement answer = body.length > 0
				? restWrite(operation, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject())
				: restAnswer(operation, path);
		if (answer == null) {
			reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** The answer to a REST read, or null when the operation or what it names is unknown. */
	JsonElement restAnswer(String operation, String[] path) {
		switch (operation) {
		case "GetCarTypes":
			return array("carTypes");
		case "GetMakeList":
			return wrap(operation, distinct(catalogue(path[2], null, null), "MakeName"));
		case "GetModelList":
			return wrap(operation, distinct(catalogue(path[2], path[3], null), "ModelName"));
		case "GetCarModelList": {
			JsonArray variants = new JsonArray();
			for (JsonObject variant : catalogue(path[2], path[3], path[4]))
				variants.add(variant);
			return wrap(operation, variants);
		}
		case "SearchCarByRegNo": {
			JsonArray found = new JsonArray();
			for (JsonObject entry : where("registry", "RegistrationNumber", path[2].replace(" ", "").toUpperCase())) {
				JsonObject variant = where("catalogue", "ModelVariantId", entry.get("ModelVariantId").getAsString()).get(0).deepCopy();
				for (Map.Entry<String, JsonElement> field : entry.entrySet())
					variant.add(field.getKey(), field.getValue());
				found.add(variant);
			}
			return wrap(operation, found);
		}
		case "GetVehicleMakeListByCompanyIdAndCarType": {
			JsonArray makes = new JsonArray();
			for (JsonElement make : distinct(cars(path[2], null, path[3]), "MakeName")) {
				JsonObject manufacturer = new JsonObject();
				manufacturer.add("MakeName", make);
				makes.add(manufacturer);
			}
			return wrap(operation, makes);
		}
		case "GetVehicleListByCompanyIdAndMakeName":
			return wrap(operation, toArray(cars(path[2], path[3], path[4])));
		case "GetEnterpriseVehicleListByMakeNameAndCarType":
			return wrap(operation, toArray(cars("0", path[2], path[3])));
		case "GetVehicle": {
			JsonObject car = car(Integer.parseInt(path[2]));
			return car == null ? null : wrap(operation, car);
		}
		case "GetEquipmentsByEnterpriseId": {
			JsonArray equipment = new JsonArray();
			for (JsonObject item : where("equipment", "EnterpriseId", path[2]))
				equipment.add(item);
			// This service hands the list over as JSON text inside the JSON answer.
			return wrap(operation, new com.google.gson.JsonPrimitive(gson.toJson(equipment)));
		}
		case "GetEquipmentsForCar":
			return wrap(operation, toArray(where("carEquipment", "CarId", path[2])));
		case "GetCarStatus":
			return wrap(operation, toArray(where("carStatus", "CarId", path[2])));
		case "GetStatusType":
			return wrap(operation, toArray(where("statusTypes", "CompanyId", path[2])));
		case "GetCarAdvertisementType":
			return wrap(operation, toArray(where("carAds", "CarId", path[2])));
		case "GetAdvertismentType":
			return wrap(operation, toArray(where("adTypes", "CompanyId", path[2])));
		case "GetImagesForVehicle": {
			JsonArray ids = new JsonArray();
			for (JsonObject image : where("images", "VehicleId", path[2]))
				ids.add(image.get("ImageId"));
			return wrap(operation, ids);
		}
		case "DeleteImage": {
			java.util.List<JsonObject> images = where("images", "ImageId", path.length > 1 ? path[1] : "");
			for (JsonObject image : images)
				array("images").remove(image);
			return wrap(operation, new com.google.gson.JsonPrimitive(!images.isEmpty()));
		}
		default:
			return null;
		}
	}

	/** Does a REST write and answers it; null when the operation is unknown. */
	JsonElement restWrite(String operation, JsonObject request) {
		switch (operation) {
		case "CreateCar": {
			JsonObject car = request.getAsJsonObject("vehicle").deepCopy();
			car.addProperty("VehicleId", nextId("cars", "VehicleId"));
			array("cars").add(car);
			return wrap(operation, car);
		}
		case "UpdateCar": {
			JsonObject changed = request.getAsJsonObject("vehicle");
			JsonObject car = car(changed.get("VehicleId").getAsInt());
			if (car == null) {
				JsonObject none = new JsonObject();
				none.addProperty("VehicleId", 0);
				return wrap(operation, none);
			}
			for (Map.Entry<String, JsonElement> field : changed.entrySet())
				car.add(field.getKey(), field.getValue());
			return wrap(operation, car);
		}
		case "SaveCarEquipmentsType":
			replace("carEquipment", request.get("carId").getAsInt(), request.getAsJsonArray("carEuipmentsType"),
					"EquipmentId", "EquipmentId");
			return wrap(operation, new com.google.gson.JsonPrimitive("success"));
		case "SaveCarStatus":
			replace("carStatus", request.get("carId").getAsInt(), request.getAsJsonArray("carStatus"), "StatusId", "StatusId");
			return wrap(operation, new com.google.gson.JsonPrimitive("success"));
		case "SaveAnnonceringstyperForCar":
			replace("carAds", request.get("carId").getAsInt(), request.getAsJsonArray("types"), "MediaId",
					"AdvertisementTypeId");
			return wrap(operation, new com.google.gson.JsonPrimitive("success"));
		case "InsertImage": {
			JsonObject upload = request.getAsJsonObject("image");
			JsonObject image = new JsonObject();
			int id = nextId("images", "ImageId");
			image.addProperty("ImageId", id);
			image.add("VehicleId", upload.get("CarId"));
			image.add("Bytes", upload.get("ImageBytes"));
			array("images").add(image);
			return wrap(operation, new com.google.gson.JsonPrimitive(id));
		}
		default:
			return null;
		}
	}

	/** Replaces a car's links in a collection with the ticked entries that were sent. */
	private void replace(String collection, int carId, JsonArray sent, String sentField, String storedField) {
		for (JsonObject old : where(collection, "CarId", String.valueOf(carId)))
			array(collection).remove(old);
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		for (JsonElement element : sent) {
			JsonObject entry = element.getAsJsonObject();
			int id = entry.get(sentField).getAsInt();
			if (entry.has("mCheckState") && !entry.get("mCheckState").getAsBoolean() || !seen.add(id))
				continue;
			JsonObject link = new JsonObject();
			link.addProperty("CarId", carId);
			link.addProperty(storedField, id);
			array(collection).add(link);
		}
	}

	private int nextId(String collection, String field) {
		int max = 0;
		for (JsonElement element : array(collection))
			max = Math.max(max, element.getAsJsonObject().get(field).getAsInt());
		return max + 1;
	}

	/** The dealer's cars of a company (0: all), make (null: all) and kind (0 all, 1 new, 2 used). */
	java.util.List<JsonObject> cars(String companyId, String make, String carType) {
		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonElement element : array("cars")) {
			JsonObject car = element.getAsJsonObject();
			if ((companyId.equals("0") || car.get("CompanyId").getAsString().equals(companyId))
					&& (make == null || car.get("MakeName").getAsString().equalsIgnoreCase(make))
					&& (carType.equals("0") || car.get("NyBurget").getAsString().equals(carType)))
				found.add(car);
		}
		return found;
	}

	public JsonObject car(int vehicleId) {
		java.util.List<JsonObject> found = where("cars", "VehicleId", String.valueOf(vehicleId));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The catalogue's variants of a car type, make and model (null: any). */
	private java.util.List<JsonObject> catalogue(String type, String make, String model) {
		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonObject variant : where("catalogue", "TypeKey", type))
			if ((make == null || variant.get("MakeName").getAsString().equalsIgnoreCase(make))
					&& (model == null || variant.get("ModelName").getAsString().equalsIgnoreCase(model)))
				found.add(variant);
		return found;
	}

	// ---- images (ImageService.svc, and the REST image reads) ----

	private void image(HttpExchange exchange, String[] path) throws IOException {
		// Each image read names its collection and the field that the path's id matches
		String[] lookup = path[0].equals("GetVehicleImage") ? new String[] { "images", "VehicleId" }
				: path[0].equals("GetVehicleImageFromImageId") ? new String[] { "images", "ImageId" }
				: path[0].equals("GetCustomerDrivingLicenseImage") ? new String[] { "licenceImages", "CustomerID" } : null;
		java.util.List<JsonObject> images = lookup == null ? java.util.Collections.<JsonObject>emptyList()
				: where(lookup[0], lookup[1], path[1]);
		byte[] png = images.isEmpty() ? null : picture(images.get(0));
		if (png == null)
			reply(exchange, 404, "text/plain", "No picture".getBytes(StandardCharsets.UTF_8));
		else
			reply(exchange, 200, (png[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", png);
	}

	/** A picture's bytes: the ones uploaded, or a plain placeholder in the picture's colour. */
	private static byte[] picture(JsonObject image) throws IOException {
		if (image.has("Bytes"))
			return java.util.Base64.getMimeDecoder().decode(image.get("Bytes").getAsString());
		java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 200,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D graphics = picture.createGraphics();
		graphics.setColor(java.awt.Color.decode(image.get("Colour").getAsString()));
		graphics.fillRect(0, 0, 320, 200);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(picture, "png", png);
		return png.toByteArray();
	}

	// ---- helpers ----

	JsonArray array(String name) {
		return data.getAsJsonArray(name);
	}

	/** The records of a collection whose field has the value, compared as text. */
	public java.util.List<JsonObject> where(String collection, String field, String value) {
		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonElement element : array(collection)) {
			JsonObject record = element.getAsJsonObject();
			if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value))
				found.add(record);
		}
		return found;
	}

	/** The values of a field, each once, sorted. */
	private static JsonArray distinct(java.util.List<JsonObject> records, String field) {
		java.util.TreeSet<String> values = new java.util.TreeSet<String>();
		for (JsonObject record : records)
			values.add(record.get(field).getAsString());
		JsonArray result = new JsonArray();
		for (String value : values)
			result.add(value);
		return result;
	}

	private static JsonArray toArray(java.util.List<JsonObject> records) {
		JsonArray result = new JsonArray();
		for (JsonObject record : records)
			result.add(record);
		return result;
	}

	/** A WCF-style wrapped answer: {"<Operation>Result": value}. */
	private static JsonObject wrap(String operation, JsonElement value) {
		JsonObject answer = new JsonObject();
		answer.add(operation + "Result", value);
		return answer;
	}

	private static String[] segments(String path, String prefix) {
		String[] parts = path.substring(prefix.length()).split("/", -1);
		for (int i = 0; i < parts.length; i++)
			parts[i] = decode(parts[i]);
		return parts;
	}

	private static String decode(String text) {
		try {
			return java.net.URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				return (Element) child;
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
