/*
 * Builds command-logic trees and checks how they are stored and walked. command() makes a command
 * definition that declares required parameter ids, and revision() makes a default revision linked
 * into a new operation and service. CommandLogicStepBuilder checks each parameter against the
 * command's declared ids and attaches child steps under a return code and a path name. It can be
 * built only once. The trees are persisted through the service and read back with the root-step
 * and child-step queries, and getChildByReturnCode walks from a step to its children.
 */
package pl.fenroren.isep.model.service.logic.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.model.ParameterInfo;
import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.converter.IntegerConverter;
import pl.fenroren.isep.model.converter.LongConverter;
import pl.fenroren.isep.model.converter.StringConverter;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.Service;
import pl.fenroren.isep.model.service.logic.BusinessLogicRevision;

class CommandLogicTest extends PersistenceTestBase {

	/**
	 * Each id becomes a required parameter, and the description is the id followed by " command".
	 */
	private static CommandInfo command(String id, String... parameterIds) {
		CommandInfo command = new CommandInfo(id, id + " command");
		Set<ParameterInfo> parameters = new java.util.HashSet<>();
		for (String parameterId : parameterIds) {
			parameters.add(new ParameterInfo(parameterId, true));
		}
		command.setCommandParameters(parameters);
		return command;
	}

	/** A default revision "v1" of a new operation of a new service. */
	private static CommandLogicRevision revision(String serviceName, String operationName) {
		Service service = new Service(serviceName);
		Operation operation = new Operation(service, operationName);
		service.addOperation(operation);
		CommandLogicRevision revision = new CommandLogicRevision(operation, "v1", "first", true);
		// Both links are set so that persisting only the service reaches the operation and the
		// revision.
		operation.addRevision(revision);
		return revision;
	}

	@Test
	void builtTreeIsStoredAndWalked() {
		IntegerConverter integers = new IntegerConverter();
		StringConverter strings = new StringConverter();
		CommandInfo charge = command("Charge", "amount", "balanceName");
		CommandInfo sendSms = command("SendSms", "text");
		CommandLogicRevision revision = revision("Logic", "buy");

		// The step parameters are made with a null first argument. They are read back under their
		// step after being added to it.
		CommandLogicStep ok = CommandLogicStepBuilder.getBuilder(new CommandLogicStep(sendSms, revision, "ok"))
				.addParameter(new CommandLogicStepParameter(null, strings, "text", "Done", false)).build();
		CommandLogicStep failed = CommandLogicStepBuilder.getBuilder(new CommandLogicStep(sendSms, revision, "failed"))
				.addParameter(new CommandLogicStepParameter(null, strings, "text", "Sorry", false)).build();
		// "amount" is added twice, first 5 and then 9. The root keeps two entries, and amount
		// loads back as 5, so a repeated name keeps its first value.
		CommandLogicStep root = CommandLogicStepBuilder.getBuilder(new CommandLogicStep(charge, revision, "root"))
				.addParameter(new CommandLogicStepParameter(null, integers, "amount", "5", false))
				.addParameter(new CommandLogicStepParameter(null, strings, "balanceName", "GC", false))
				.addParameter(new CommandLogicStepParameter(null, integers, "amount", "9", false))
				.addStep(0, "ok", ok).addStep(20001, "failed", failed).build();
		assertEquals(2, root.getCommandConfig().size());
		root.setName("charge-step");
		// Each step, children included, is added to the revision on its own as well as being
		// linked into the tree.
		revision.addStep(root);
		revision.addStep(ok);
		revision.addStep(failed);
		persist(integers, strings, charge, sendSms, revision.getOperation().getService());

		EntityManager em = fresh();
		CommandLogicStep rootBack = em.createNamedQuery(CommandLogicRevision.QRY_FIND_ROOT_STEP, CommandLogicStep.class)
				.setParameter("revisionId", revision.getId()).getSingleResult();
		assertEquals("charge-step", rootBack.getName());
		assertEquals(Set.of("amount", "balanceName"),
				Set.copyOf(rootBack.getCommandConfig().stream().map(CommandLogicStepParameter::getName).toList()));
		// The text "5" is stored with the integer converter and loads back as the Integer 5.
		assertEquals(5, rootBack.getCommandConfig().stream().filter(p -> p.getName().equals("amount")).findFirst().get().getValue());
		assertEquals(2, rootBack.getCommand().getCommandParameters().size());

		CommandLogicStep failedBack = em.createNamedQuery(CommandLogicStep.QRY_FIND_CHILD_STEP_OF, CommandLogicStep.class)
				.setParameter("parentId", rootBack.getId()).setParameter("result", 20001).getSingleResult();
		assertEquals("failed", failedBack.getPathName());
		assertEquals("Sorry", failedBack.getCommandConfig().iterator().next().getValue());
		// Both lookups run in the same manager, so the child reached from the root is the very
		// instance the query returned.
		assertSame(failedBack, rootBack.getChildByReturnCode(20001));

		BusinessLogicRevision defaultRevision = em.createNamedQuery(BusinessLogicRevision.QRY_FIND_DEFAULT_REVISION_BY_OPERATION,
				BusinessLogicRevision.class).setParameter("operation", rootBack.getRevision().getOperation()).getSingleResult();
		assertEquals("v1", defaultRevision.getName());
		// The default-revision query is written against the base revision type but yields the
		// command subtype.
		assertSame(CommandLogicRevision.class, defaultRevision.getClass());
	}

	@Test
	void stepsKeepTheParametersTheyAreGiven() {
		LongConverter longs = new LongConverter();
		CommandInfo sendSms = command("Notify", "text");
		CommandLogicRevision revision = revision("Greetings", "greet");
		// The step is built from a ready list of parameters, with no builder. With the long
		// converter, "7" loads back as 7L although the parameter is named text.
		CommandLogicStep given = new CommandLogicStep(sendSms, List.of(new CommandLogicStepParameter(null, longs, "text", "7", false)));
		CommandLogicStep replaced = new CommandLogicStep(sendSms, revision, "replaced");
		replaced.setCommandConfig(List.of(new CommandLogicStepParameter(null, longs, "text", "8", false)));
		given.setRevision(revision);
		// The child is attached directly under return code 0; later the root's
		// getChildByReturnCode(0) reaches it.
		given.addChild(0, replaced);
		revision.addStep(given);
		revision.addStep(replaced);
		persist(longs, sendSms, revision.getOperation().getService());

		EntityManager em = fresh();
		CommandLogicStep givenBack = em.createNamedQuery(CommandLogicRevision.QRY_FIND_ROOT_STEP, CommandLogicStep.class)
				.setParameter("revisionId", revision.getId()).getSingleResult();
		assertEquals(7L, givenBack.getCommandConfig().iterator().next().getValue());
		assertEquals(8L, givenBack.getChildByReturnCode(0).getCommandConfig().iterator().next().getValue());
	}

	@Test
	void builderRefusesWhatTheCommandDoesNotDeclare() {
		// A builder made from a bare command accepts only parameter ids that the command declares.
		CommandLogicStepBuilder builder = CommandLogicStepBuilder.getBuilder(command("Charge", "amount"));
		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
				() -> builder.addParameter(new CommandLogicStepParameter(null, new IntegerConverter(), "discount", "1", false)));
		// The refusal message starts with "Illegal parameter"; the test relies on that prefix.
		assertEquals(true, refused.getMessage().startsWith("Illegal parameter"));
		assertThrows(IllegalArgumentException.class, () -> CommandLogicStepBuilder.getBuilder((CommandInfo) null));
		assertThrows(IllegalArgumentException.class, () -> CommandLogicStepBuilder.getBuilder((CommandLogicStep) null));

		// A builder is single-use: after build(), a second build() and any further addStep throw
		// IllegalStateException.
		builder.build();
		assertThrows(IllegalStateException.class, builder::build);
		assertThrows(IllegalStateException.class, () -> builder.addStep(0, "ok", new CommandLogicStep()));
	}
}
