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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInBackend {
	private static final String MOBILE = "/Public/Mobile/";

	public JsonObject data;
	private final Set<String> sessions = new HashSet<String>();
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
		} else if (!sessions.contains(params.get("authenenticationToken"))) {
			soapFault(exchange, "Invalid or expired session");
			return;
		} else {
			result = mobile(operation, params);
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
				sessions.add(session);
				login.addProperty("SessionId", session);
				return gson.toJson(login);
			}
		}
		return "{}";
	}

	/** The JSON text that a mobile service operation answers. */
	String mobile(String operation, Map<String, String> params) {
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
		default:
			throw new IllegalArgumentException("Unknown operation " + operation);
		}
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
		if (!sessions.contains(session)) {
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
		byte[] png = null;
		if (path[0].equals("GetVehicleImage")) {
			java.util.List<JsonObject> images = where("images", "VehicleId", path[1]);
			png = images.isEmpty() ? null : picture(images.get(0));
		} else if (path[0].equals("GetCustomerDrivingLicenseImage")) {
			java.util.List<JsonObject> images = where("licenceImages", "CustomerID", path[1]);
			png = images.isEmpty() ? null : picture(images.get(0));
		} else if (path[0].equals("GetVehicleImageFromImageId")) {
			java.util.List<JsonObject> images = where("images", "ImageId", path[1]);
			png = images.isEmpty() ? null : picture(images.get(0));
		}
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
