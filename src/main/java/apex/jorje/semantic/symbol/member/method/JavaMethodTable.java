package apex.jorje.semantic.symbol.member.method;

/**
 * Method table of a reflected Java class. Several Java overloads may map to one Apex signature;
 * each is added with addDuplicatesAllowed, so the last one added stays.
 */
public class JavaMethodTable extends StandardMethodTable {
}
