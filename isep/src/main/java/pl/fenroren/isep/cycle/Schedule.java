package pl.fenroren.isep.cycle;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.time.DayOfWeek.FRIDAY;
import static java.time.DayOfWeek.MONDAY;
import static java.time.DayOfWeek.SATURDAY;
import static java.time.DayOfWeek.SUNDAY;
import static java.time.DayOfWeek.THURSDAY;
import static java.time.DayOfWeek.TUESDAY;
import static java.time.DayOfWeek.WEDNESDAY;
import static java.time.temporal.ChronoUnit.DAYS;
import static java.time.temporal.ChronoUnit.HOURS;
import static java.time.temporal.ChronoUnit.MINUTES;
import static java.time.temporal.ChronoUnit.MONTHS;
import static java.time.temporal.ChronoUnit.WEEKS;
import static java.time.temporal.ChronoUnit.YEARS;
import static java.time.temporal.TemporalAdjusters.firstDayOfMonth;

public class Schedule {

    // moze byc od najmniejszej jednostki
    private static final String MINUTE = "m"; // minuta
    private static final String HOUR = "h"; // godzina
    private static final String DAY = "d"; // dzien
    private static final String WEEK = "w"; // tydzien
    private static final String MONTH = "M"; // miesiac
    private static final String YEAR = "y"; // rok
    private static final String END_OF_MONTH = "eom";
    private static final String END_OF_YEAR = "eoy";
    private static final String BEGINNING_OF_YEAR = "boy";
    private static final String BEGINNING_OF_MONTH = "bom";
    private static final String MON = "mon";
    private static final String TUE = "tue";
    private static final String WED = "wed";
    private static final String THU = "thu";
    private static final String FRI = "fri";
    private static final String SAT = "sat";
    private static final String SUN = "sun";
    private static final String NUMBER_GROUP_NAME = "number";
    private static final String INTERVAL_GROUP_NAME = "interval";
    /**
     * Keys are the interval codes and values are CalculateNextDate objects. It is filled once in
     * the static block and only read afterwards.
     */
    private static Map<String, Object> dictionary = new HashMap<>();
    /**
     * Applied with matches(), so the whole string must fit: optional digits, then one to three
     * letters. "12mon" gives number "12" and interval "mon". "243qwe" also fits, although "qwe"
     * has no dictionary entry.
     */
    private static final Pattern PATTERN = Pattern.compile("^(?<" + NUMBER_GROUP_NAME + ">\\d*)(?<" + INTERVAL_GROUP_NAME + ">[a-zA-Z]{1,3})");

    private String schedule;
    private LocalDateTime from;
    private LocalDateTime nextRun;
    private Object manipulator;
    private Long number;

    static {
        // chrono units
        dictionary.put(MINUTE, DateManipulatorObjectFactory.create(MINUTES));
        dictionary.put(HOUR, DateManipulatorObjectFactory.create(HOURS));
        dictionary.put(DAY, DateManipulatorObjectFactory.create(DAYS));
        dictionary.put(WEEK, DateManipulatorObjectFactory.create(WEEKS));
        dictionary.put(MONTH, DateManipulatorObjectFactory.create(MONTHS));
        dictionary.put(YEAR, DateManipulatorObjectFactory.create(YEARS));
        // temporal adjusters
        dictionary.put(BEGINNING_OF_YEAR, DateManipulatorObjectFactory.create(TemporalAdjusters.firstDayOfNextYear()));
        dictionary.put(END_OF_YEAR, DateManipulatorObjectFactory.create(t -> t.plus(1, DAYS).with(TemporalAdjusters.lastDayOfYear())));
        dictionary.put(BEGINNING_OF_MONTH, DateManipulatorObjectFactory.create(TemporalAdjusters.firstDayOfNextMonth()));
        dictionary.put(END_OF_MONTH, DateManipulatorObjectFactory.create(t -> t.plus(1, DAYS).with(TemporalAdjusters.lastDayOfMonth())));
        // day of the  weeks
        dictionary.put(MON, DateManipulatorObjectFactory.create(TemporalAdjusters.next(MONDAY)));
        dictionary.put(TUE, DateManipulatorObjectFactory.create(TemporalAdjusters.next(TUESDAY)));
        dictionary.put(WED, DateManipulatorObjectFactory.create(TemporalAdjusters.next(WEDNESDAY)));
        dictionary.put(THU, DateManipulatorObjectFactory.create(TemporalAdjusters.next(THURSDAY)));
        dictionary.put(FRI, DateManipulatorObjectFactory.create(TemporalAdjusters.next(FRIDAY)));
        dictionary.put(SAT, DateManipulatorObjectFactory.create(TemporalAdjusters.next(SATURDAY)));
        dictionary.put(SUN, DateManipulatorObjectFactory.create(TemporalAdjusters.next(SUNDAY)));
    }

    /**
     * Private constructor; instances are built only inside parseSchedule.
     */
    private Schedule(String schedule, LocalDateTime from) {
        setSchedule(schedule);
        setFrom(from);
    }

    /**
     * True when the whole string is some optional digits followed by exactly one dictionary key.
     * "3d", "d" and "eoy" pass. "dd", "eoyd" and "" fail. The key is used as a regex fragment, so
     * keys must stay free of regex metacharacters.
     */
    public static boolean validate(String schedule) {
        return !dictionary.entrySet().stream().filter(x -> {
            String key = x.getKey();
            key = "\\d*?" + key;
            return schedule.matches(key);
        }).collect(Collectors.toSet()).isEmpty();
    }
    
    /**
     * Resolves the interval code to a calculator and the leading digits to a count, then applies
     * the count to from. "3d" from a given time gives that time plus 3 days. "2fri" moves to the
     * next Friday after from and then adds 2 weeks. This method does not call validate.
     */
    public static LocalDateTime parseSchedule(String schedule, LocalDateTime from) {
        Schedule scheduleObj = new Schedule(schedule, from);
        Worker worker = new Worker();
        // TODO validation
        scheduleObj.setDateManipulator(worker.getDateManipulatorObjectBySchedule(scheduleObj.getSchedule()));
        scheduleObj.setTimeUnitNumber(worker.getNumberBySchedule(scheduleObj.getSchedule()));
        LocalDateTime nextRun = worker.calculateNextRun(scheduleObj.getFrom(), scheduleObj.getTimeUnitManipulator(), scheduleObj.getTimeUnitNumber());
        scheduleObj.setNextRun(nextRun);
        return nextRun;
    }

    /**
     * Przykłady 1h = co jedna godzina, 2d = co drugi dzien, eom = koniec miesiaca
     */
    public static void main(String[] args) {
        // test na dopasowanie przedzialu czasu
        String sample = "243qwe";
        String x = "^(?<number>\\d*)(?<interval>[a-zA-Z]{1,3})";
        Pattern compile = Pattern.compile(x);
        Matcher matcher = compile.matcher(sample);
        boolean matches = matcher.matches();
        System.out.println(matches);
        String group = matcher.group("number");
        String interval = matcher.group("interval");
        System.out.println(group + " " + interval);
        // test temporal adjusters
        System.out.println(LocalDateTime.now().with(firstDayOfMonth()));
        System.out.println(LocalDateTime.now().plus(1, DAYS));
        // test validacji
        boolean v1 = validate("tue");
        boolean v2 = validate("thu");
        boolean v3 = validate("d");
        boolean v4 = validate("dd");
        boolean v5 = validate("eoyd");
        boolean v6 = validate("eoy");
        boolean v7 = validate("3d");
        boolean v8 = validate("");
        System.out.println("1 - validate " + v1);
        System.out.println("2 - validate " + v2);
        System.out.println("3 - validate " + v3);
        System.out.println("4 - validate " + v4);
        System.out.println("5 - validate " + v5);
        System.out.println("6 - validate " + v6);
        System.out.println("7 - validate " + v7);
        System.out.println("8 - validate " + v8);
        // regex dla interwalu liczbowego
        boolean matches2 = "3d".matches("^\\d+d$");
        System.out.println(matches2);
        // test dla daty nastepnej iteracji
        LocalDateTime parseSchedule = parseSchedule("3d", LocalDateTime.now());
        System.out.println(parseSchedule);
    }

    private static class Worker {

        Object getDateManipulatorObjectBySchedule(String schedule) {
            Matcher matcher = PATTERN.matcher(schedule);
            if (matcher.matches()) {
                String interval = matcher.group(INTERVAL_GROUP_NAME);
                // Looks up the dictionary key that fully matches the interval text. get() throws
                // NoSuchElementException when no key matches, for example "qwe". The key set has
                // no duplicates, so at most one key matches.
                return dictionary.entrySet().stream().filter(x -> x.getKey().matches(interval)).collect(Collectors.toSet()).stream().findFirst().get().getValue();
            }
            // Reached when the schedule does not fit PATTERN, for example "" or "3".
            // calculateNextRun then fails because the manipulator is null.
            return null;
        }
        
        Long getNumberBySchedule(String schedule) {
            Matcher matcher = PATTERN.matcher(schedule);
            if (matcher.matches()) {
                // With no leading digits the count is 0. A chrono unit such as "d" then moves one
                // unit. For an adjuster it is only the adjusted date.
                if("".equals(matcher.group(NUMBER_GROUP_NAME)))
                    return 0L;
                // Throws NumberFormatException on digit runs beyond the range of long.
                return Long.parseLong(matcher.group(NUMBER_GROUP_NAME));
            }
            return 0L;
        }
        
        /**
         * The cast requires a value taken from the dictionary. A null manipulator throws
         * NullPointerException.
         */
        LocalDateTime calculateNextRun(LocalDateTime from, Object manipulator, Long number){
            return ((CalculateNextDate)manipulator).calculate(from, number);
        }
    }

    private static class ChronoUnitCalculator implements CalculateNextDate {

        private ChronoUnit unit;

        @Override
        public LocalDateTime calculate(LocalDateTime from, Long number) {
            // from.plus with MONTHS or YEARS clamps to the last valid day. For example, 31 January
            // plus 1 month gives 28 or 29 February. A count of 0 moves one unit, so the run advances.
            return from.plus(Math.max(number, 1), getUnit());
        }

        public ChronoUnit getUnit() {
            return unit;
        }

        public void setUnit(ChronoUnit unit) {
            this.unit = unit;
        }
    }
    
    private static class TemporalAdjusterCalculator implements CalculateNextDate {

        private TemporalAdjuster adjuster;

        @Override
        public LocalDateTime calculate(LocalDateTime from, Long number) {
           // The adjuster always runs first, and the count is always in weeks, whatever the
           // adjuster is. "eom" gives the last day of the current month at the same time of day,
           // or of the next month when from is already on the last day. "1eom" gives that date
           // plus 7 days, not the end of the next month.
           return from.with(getAdjuster()).plus(number, WEEKS); // po dopasowaniu przesuniecie o podana liczbe tygodni
        }

        public TemporalAdjuster getAdjuster() {
            return adjuster;
        }

        public void setAdjuster(TemporalAdjuster adjuster) {
            this.adjuster = adjuster;
        }

    }

    /**
     * Creates one shared calculator per dictionary entry. The calculators keep no per-call state,
     * so they are reused by every parse.
     */
    private static class DateManipulatorObjectFactory {

        static CalculateNextDate create(ChronoUnit unit) {
            ChronoUnitCalculator chronoCalc = new ChronoUnitCalculator();
            chronoCalc.setUnit(unit);
            return chronoCalc;
        }

        static CalculateNextDate create(TemporalAdjuster adjuster) {
            TemporalAdjusterCalculator adjusterCalc = new TemporalAdjusterCalculator();
            adjusterCalc.setAdjuster(adjuster);
            return adjusterCalc;
        }

    }

    private String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public LocalDateTime getFrom() {
        return from;
    }

    public void setFrom(LocalDateTime from) {
        this.from = from;
    }

    public Object getTimeUnitManipulator() {
        return manipulator;
    }

    public void setDateManipulator(Object manipulator) {
        this.manipulator = manipulator;
    }

    public LocalDateTime getNextRun() {
        return nextRun;
    }

    public void setNextRun(LocalDateTime nextRun) {
        this.nextRun = nextRun;
    }

    public Long getTimeUnitNumber() {
        return number;
    }

    public void setTimeUnitNumber(Long number) {
        this.number = number;
    }

    /**
     * The count is a boxed Long. Passing null would fail when it is unboxed in plus.
     */
    private interface CalculateNextDate {

        public LocalDateTime calculate(LocalDateTime from, Long number);
    }

}
