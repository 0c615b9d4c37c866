package pl.fenroren.isep.model;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;

/**
 * Starts the "isep" unit once per test class on its own H2 database in memory, with the schema
 * generated from the annotations.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class PersistenceTestBase {

	protected EntityManagerFactory emf;

	protected EntityManager em;

	@BeforeAll
	void startUnit() {
		Map<String, Object> settings = new HashMap<>();
		settings.put("javax.persistence.jdbc.driver", "org.h2.Driver");
		// Naming the database after the test class keeps classes from sharing data.
		// DB_CLOSE_DELAY=-1 stops H2 from dropping the in-memory database when its last connection
		// closes between entity managers.
		settings.put("javax.persistence.jdbc.url",
				"jdbc:h2:mem:" + getClass().getSimpleName() + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=" + nonKeywords());
		settings.put("javax.persistence.jdbc.user", "sa");
		settings.put("javax.persistence.schema-generation.database.action", "create");
		settings.put("eclipselink.logging.level", "SEVERE");
		emf = Persistence.createEntityManagerFactory("isep", settings);
	}

	/** The SQL keywords that the database takes as plain names. */
	protected String nonKeywords() {
		// These are comma-separated words that H2 accepts as column and table names in the
		// generated DDL. Subclasses may override to add more.
		return "VALUE,GROUP";
	}

	@AfterAll
	void closeUnit() {
		emf.close();
	}

	@AfterEach
	void closeManager() {
		if (em != null && em.isOpen()) {
			em.close();
		}
	}

	/** Stores the entities in one transaction; one that fails is rolled back. */
	protected void persist(Object... entities) {
		EntityManager writer = emf.createEntityManager();
		try {
			writer.getTransaction().begin();
			for (Object entity : entities) {
				writer.persist(entity);
			}
			writer.getTransaction().commit();
		} finally {
			// The transaction is still active only when persist or commit threw before finishing.
			if (writer.getTransaction().isActive()) {
				writer.getTransaction().rollback();
			}
			writer.close();
		}
	}

	/** Drops every cached object, so what follows is read from the database. */
	protected EntityManager fresh() {
		closeManager();
		// Closing the manager drops its own cache, and evictAll drops the shared one. Both are
		// needed for reads to reach the database.
		emf.getCache().evictAll();
		em = emf.createEntityManager();
		return em;
	}
}
