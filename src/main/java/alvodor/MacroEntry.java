package alvodor;

final class MacroEntry
{
  MacroEntry(ComponentTranslator translator) {}
  
  Object value;
  String label;
  String description;
  int order;
}
