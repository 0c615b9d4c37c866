/*
 * Stores a service with one operation and an integer parameter in an in-memory H2 database, then
 * reads the operation back from the database. The reload shows that the parameter value comes back
 * as a typed object built by its stored converter. The database steps run first and the unit is
 * closed before the EN request and schedule steps, which use no database. Those steps print the
 * request JSON with a normalized MSISDN and the next run of a "3d" schedule.
 */
package pl.fenroren.isep.example;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import pl.fenroren.isep.common.util.msisdn.MSISDNFormatter;
import pl.fenroren.isep.cycle.Schedule;
import pl.fenroren.isep.en.EN;
import pl.fenroren.isep.model.converter.IntegerConverter;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.OperationParameter;
import pl.fenroren.isep.model.service.Service;

/**
 * Stores a service with one operation in H2, finds the operation again, and prints its typed
 * parameter, a request for an MSISDN and the next run of a "3d" schedule.
 * Arguments: [service name] [MSISDN].
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Both arguments are optional, and each missing one falls back to its default, so the
		// program runs with no arguments at all.
		String serviceName = args.length > 0 ? args[0] : "Roaming";
		String msisdn = args.length > 1 ? args[1] : "+48 600 100 200";

		Map<String, Object> settings = new HashMap<>();
		settings.put("javax.persistence.jdbc.driver", "org.h2.Driver");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the first connection closes,
		// so the second EntityManager still sees the rows. NON_KEYWORDS lets VALUE and GROUP be
		// used as names.
		settings.put("javax.persistence.jdbc.url", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,GROUP");
		settings.put("javax.persistence.jdbc.user", "sa");
		settings.put("javax.persistence.schema-generation.database.action", "create");
		settings.put("eclipselink.logging.level", "SEVERE");
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("isep", settings);

		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		IntegerConverter converter = new IntegerConverter();
		// The converter gets its own persist call because the parameter built below holds a
		// reference to it.
		em.persist(converter);
		Service service = new Service(serviceName);
		Operation operation = new Operation(service, "activate");
		// The limit goes in as the Integer 100, and the printout below shows which class it has
		// after the reload.
		operation.addParameter(new OperationParameter(operation, converter, "dailyLimit", 100));
		service.addOperation(operation);
		em.persist(service);
		em.getTransaction().commit();
		em.close();

		// Evicting the shared cache makes the query below load from H2 instead of returning the
		// objects just persisted.
		emf.getCache().evictAll();
		em = emf.createEntityManager();
		Operation found = em.createNamedQuery(Operation.QRY_FIND_BY_SERVICE_AND_OPERATION_NAME, Operation.class)
				.setParameter("serviceName", serviceName).setParameter("operationName", "activate").getSingleResult();
		Object limit = found.getParameters().get(0).getValue();
		System.out.println(found.getName() + " of " + serviceName + ": dailyLimit = " + limit + " ("
				+ limit.getClass().getSimpleName() + ")");
		em.close();
		emf.close();

		EN en = new EN();
		// The raw argument, which may contain spaces and a plus sign, is passed through
		// normalizeMsisdn before it goes into the request.
		en.setMsisdn(MSISDNFormatter.normalizeMsisdn(msisdn));
		// These are the request-side Service and Operation from the en package, which carry only a
		// name, not the persistent model classes imported above.
		en.setService(new pl.fenroren.isep.en.Service(serviceName));
		en.setOperation(new pl.fenroren.isep.en.Operation("activate"));
		System.out.println(en.toJSON());

		LocalDateTime from = LocalDateTime.of(2026, 1, 30, 12, 0);
		// A fixed start time keeps the printed next run the same on every execution.
		System.out.println("Next run of \"3d\" from " + from + ": " + Schedule.parseSchedule("3d", from));
	}
}
